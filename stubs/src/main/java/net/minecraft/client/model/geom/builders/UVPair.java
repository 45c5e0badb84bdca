// Stand-in for the host class net.minecraft.client.model.geom.builders.UVPair, written from the shrooms mod's calls.
package net.minecraft.client.model.geom.builders;

public class UVPair {
    public static float unpackU(long packed) {
        return Float.intBitsToFloat((int) (packed >>> 32));
    }

    public static float unpackV(long packed) {
        return Float.intBitsToFloat((int) packed);
    }
}
