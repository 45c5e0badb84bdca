// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializers, written from the shrooms mod's calls.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = () -> ByteBufCodecs.VAR_INT;

    private EntityDataSerializers() {
    }
}
