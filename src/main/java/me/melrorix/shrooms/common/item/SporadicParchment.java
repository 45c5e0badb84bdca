/*
 * Changes the parchment's name and progress bar from its SporadicParchmentData. Once the data is
 * complete, the item takes the knowledge parchment name. While it is solved but not yet complete,
 * a green bar shows charged units against required units. Using it in creative mode records a
 * discovery for the holder, and other modes fall through to the default use.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class SporadicParchment extends Item {
    private static final int BAR_COLOR = 0x79C65A;

    public SporadicParchment(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only creative players trigger the discovery. The default use result is returned either
        // way, so discovering never changes the interaction result.
        if(player.gameMode().equals(GameType.CREATIVE)) {
            DiscoveryProgress.forPlayer(player).discover(player.getItemInHand(hand), player);
        }
        return super.use(level, player, hand);
    }

    @Override
    public Component getName(ItemStack stack) {
        if(SporadicParchmentData.from(stack).filter(SporadicParchmentData::complete).isPresent()) {
            return Component.translatable("item.shrooms.knowledge_parchment");
        }

        return super.getName(stack);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar shows only in the middle stage: the data is solved, not complete, and needs at
        // least one unit.
        return SporadicParchmentData.from(stack)
                .filter(d -> d.solved() && !d.complete())
                .map(d -> d.requiredUnits() > 0)
                .orElse(false);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return SporadicParchmentData.from(stack)
                .map(data -> {
                    int required = data.requiredUnits();

                    // A requirement of zero or less counts as a full bar, which also keeps the
                    // division below from dividing by zero.
                    if (required <= 0) {
                        return 13;
                    }

                    // Progress is scaled to 13 steps, so 5 charged of 8 required gives
                    // round(8.125) = 8. Clamping keeps overcharged or negative counts within 0 to
                    // 13.
                    return Mth.clamp(
                            Math.round(13.0F * data.chargedUnits() / required),
                            0,
                            13
                    );
                })
                .orElse(0);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return BAR_COLOR;
    }
}
