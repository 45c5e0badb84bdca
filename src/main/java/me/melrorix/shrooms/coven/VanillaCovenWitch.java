/*
 * Wraps a witch mob as a coven candidate that never invites anyone itself. It accepts only while
 * it has no coven and the inviter's coven is large enough for its level. Its record lives in an
 * entity data component, generated randomly on first access. Being initiated on a server costs it
 * 2 points of magic damage and reveals its generated name.
 */
package me.melrorix.shrooms.coven;

import java.util.List;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.ItemStack;

public class VanillaCovenWitch implements CovenWitch {
    private final Witch witch;

    public VanillaCovenWitch(Witch vanillaWitch) {
        this.witch = vanillaWitch;
    }

    @Override
    public InvitationResult invite(CovenWitch witch) {
        return InvitationResult.DENIED;
    }

    @Override
    public boolean hasCoven() {
        // A generated record has an empty coven id, so a new witch counts as coven-less.
        return !this.data().covenId().isEmpty();
    }

    @Override
    public boolean wantsToJoinCoveOf(CovenWitch otherWitch) {
        if (this.hasCoven()) return false;

        // The coven size must reach the witch's level: a size-1 coven attracts a level-1 witch but
        // not a level-3 one.
        return otherWitch.data().covenSize() >= this.data().level();
    }

    @Override
    public void initate(CovenWitch initiated, List<ItemStack> requirementsPaid) {

    }

    @Override
    public Data data() {
        // Generating and storing on first access keeps the name and level stable for later calls.
        var existing = this.witch.get(StorageRegistry.COVEN_WITCH_DATA.get());
        if (existing == null) {
            existing = Data.random(this.witch.level().getRandom());
            this.witch.setComponent(StorageRegistry.COVEN_WITCH_DATA.get(), existing);
        }
        return existing;
    }

    @Override
    public void didInitiate() {
        // Only runs on the server side; on a client level the call does nothing.
        if (this.witch.level() instanceof ServerLevel serverLevel) {
            this.witch.hurt(new DamageSources(serverLevel.registryAccess()).magic(), 2);

            this.witch.setCustomName(Component.literal(this.data().name()));
            this.witch.setCustomNameVisible(true);
        }
    }
}
