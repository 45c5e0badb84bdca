// Stand-in for the host class net.minecraft.world.level.block.SoundType, written from the shrooms mod's calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType MUD = new SoundType("mud");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
