/*
 * Marks a container as discarding spores that don't fit, and gives transfer code one entry point
 * that adds a unit and shows smoke for the part that was not kept. The modifier does nothing on
 * tick. Its presence is detected by scanning SporeTransferModifier.installedIn.
 */
package me.melrorix.shrooms.spore.transfer.modifier;

import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class DiscardExcessModifier implements SporeTransferModifier {
    @Override
    public Facade facade() {
        return Facade.DISCARD_EXCESS;
    }

    public static <T extends BlockEntity & SporeContainer> boolean isEnabledOn(T sporeVesselEntity) {
        return SporeTransferModifier.installedIn(sporeVesselEntity).stream()
                .anyMatch(i -> i.modifier().facade().equals(SporeTransferModifier.Facade.DISCARD_EXCESS));
    }

    // Adds the unit and shows smoke for whatever did not fit, if a discard modifier is installed
    public static <T extends BlockEntity & SporeContainer> void addAndVoidExcess(T destination, SporeUnit transfer) {
        // The loss comes from the change in amountToTransfer. For example, 90 before, 100 after
        // and a 25 unit transfer gives 25 - 10 = 15 lost, drawn as min(4, 15) = 4 smoke particles.
        var amountBefore = destination.amountToTransfer().amount;
        destination.add(transfer);
        var amountAfter = destination.amountToTransfer().amount;
        var losses =  transfer.amount - Math.max(0, amountAfter - amountBefore);

        // The add has already happened; smoke appears only when at least one unit was lost, the
        // discard modifier is installed and the level is server side.
        if (losses < 1 || !isEnabledOn(destination) || !(destination.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }

        var pos = Vec3.atCenterOf(destination.getBlockPos());
        serverLevel.sendParticles(ParticleTypes.SMOKE,
                pos.x(), pos.y + 0.35, pos.z(),
                Math.min(4, losses), 0.12, 0.08, 0.12, 0.005);
    }

    @Override
    public <T extends BlockEntity & SporeContainer> void serverTick(T channelEntity, Direction direction) {

    }
}
