// Stand-in for the host class net.minecraft.world.entity.ai.sensing.SensorType, written from the shrooms mod's calls.
package net.minecraft.world.entity.ai.sensing;

public final class SensorType<U> {
    public static final SensorType<?> NEAREST_LIVING_ENTITIES = new SensorType<>();
    public static final SensorType<?> NEAREST_PLAYERS = new SensorType<>();
    public static final SensorType<?> NEAREST_ITEMS = new SensorType<>();

    private SensorType() {
    }
}
