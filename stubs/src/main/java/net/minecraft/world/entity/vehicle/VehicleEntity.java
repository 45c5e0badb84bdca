// Stand-in for the host class net.minecraft.world.entity.vehicle.VehicleEntity, written from the shrooms mod's calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class VehicleEntity extends Entity {
    public VehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
    }
}
