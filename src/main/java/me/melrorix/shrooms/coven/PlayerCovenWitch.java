/*
 * Adapts a player to the coven interface as a coven leader: it reports a coven, never wants to
 * join one, and is the side that issues invitations. An invitation succeeds only when the
 * candidate has no coven and wants to join, and the result carries the candidate's requirements.
 * Initiation grows the player's coven, costs the player 2 points of magic damage, and then calls
 * back into the initiated witch.
 */
package me.melrorix.shrooms.coven;

import java.util.List;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerCovenWitch implements CovenWitch {
    private final Player player;

    public PlayerCovenWitch(Player player) {
        this.player = player;
    }

    @Override
    public InvitationResult invite(CovenWitch witch) {
        if (witch.hasCoven()) return InvitationResult.DENIED;
        if (!witch.wantsToJoinCoveOf(this)) return InvitationResult.DENIED;

        return InvitationResult.accepted(witch.data().initiationRitualRequirements());
    }

    @Override
    public boolean hasCoven() {
        return true;
    }

    @Override
    public boolean wantsToJoinCoveOf(CovenWitch witch) {
        return false;
    }

    @Override
    public Data data() {
        // Created lazily and stored, so later calls see the same record; the player's name doubles
        // as the coven id, and size starts at 1, counting the player.
        var existing = player.getExistingDataOrNull(StorageRegistry.COVEN_WITCH_ATTACHMENT.get());
        if (existing == null) {
            existing = new Data(player.getName().getString(), 1, player.getName().getString(), 1, List.of());
            player.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT, existing);
        }
        return existing;
    }

    @Override
    public void initate(CovenWitch witch, List<ItemStack> initiationRequirements) {
        // The record is immutable, so a copy with covenSize + 1 replaces it; a larger size lets
        // higher-level witches accept, for example size 2 satisfies level-2 witches.
        var data = this.data();
        player.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT, new Data(data.name(),
                data.level(), data.covenId(), data.covenSize() + 1, data.initiationRitualRequirements()));
        player.hurt(new DamageSources(player.level().registryAccess()).magic(), 2);
        witch.didInitiate();
    }

    @Override
    public void didInitiate() {
        return;
    }
}
