/*
 * Opens one of two client screens over the network when used on the server: the spore composition
 * table editor while sneaking, the codex otherwise. The client-side call sends nothing but still
 * reports SUCCESS.
 */
package me.melrorix.shrooms.common.item;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.network.EditSporeCompositionTableMessage;
import me.melrorix.shrooms.network.OpenCodexMessage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class CodexMyceliumItem extends Item {
    public CodexMyceliumItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            if (player.isShiftKeyDown()) {
                EditSporeCompositionTableMessage.sendToPlayer(serverPlayer);
            } else {
                OpenCodexMessage.sendToPlayer(serverPlayer);
            }
        }

        // Returned on both sides, so the use counts as handled even where no message was sent.
        return InteractionResult.SUCCESS;
    }
}
