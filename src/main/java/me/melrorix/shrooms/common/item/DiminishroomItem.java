/*
 * Food item that shrinks a player to a quarter scale for a set time, but only once the
 * amorphicshroom codex entry is discovered; otherwise it only sets off firework particles and a
 * sound. apply records the player's original scale and an expiry game time in a compound tag
 * attachment and sets the scale. tick, called from elsewhere, keeps the small scale enforced until
 * expiry, then restores the recorded scale and removes the attachment. isActive treats any
 * attachment holding an expiry as an active effect.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DiminishroomItem extends Item {
    public static final double SCALE = 0.25D;
    /**
     * 1800 ticks is 90 seconds at 20 ticks per second.
     */
    public static final long DURATION_TICKS = 1800L;
    public static final String ORIGINAL_SCALE = "original_scale";
    public static final String EXPIRES_AT = "expires_at";

    public DiminishroomItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity consumer) {
        // The parent consumes the item first, so it is used up even when only confetti follows.
        ItemStack result = super.finishUsingItem(stack, level, consumer);
        if (!level.isClientSide() && consumer instanceof Player player) {
            if (!DiscoveryProgress.forPlayer(player).isDiscovered(CodexEntry.AMORPHICSHROOM_KEY)) {
                burstIntoConfetti(player);
                return result;
            }

            apply(player);
        }
        return result;
    }

    public static void apply(Player player) {
        CompoundTag state = player.getData(StorageRegistry.DIMINISHROOM_STATE);
        AttributeInstance scale = player.getAttribute(Attributes.SCALE);
        if (scale == null) return;

        // Only the first original is kept, so eating another while shrunk does not record 0.25 as
        // the scale to restore.
        if (!state.contains(ORIGINAL_SCALE)) {
            state.putDouble(ORIGINAL_SCALE, scale.getBaseValue());
        }
        // A repeat dose resets the timer from now rather than adding time; eaten at game time
        // 1000, the effect ends at 2800.
        state.putLong(EXPIRES_AT, player.level().getGameTime() + DURATION_TICKS);

        player.setData(StorageRegistry.DIMINISHROOM_STATE, state);
        scale.setBaseValue(SCALE);
        player.refreshDimensions();
    }

    public static boolean isActive(Player player) {
        return player.getExistingData(StorageRegistry.DIMINISHROOM_STATE)
                .map(state -> state.contains(EXPIRES_AT))
                .orElse(false);
    }

    public static void tick(Player player) {
        CompoundTag state = player.getExistingData(StorageRegistry.DIMINISHROOM_STATE).orElse(null);
        if (state == null || !state.contains(EXPIRES_AT)) return;

        // A missing expiry reads as Long.MAX_VALUE, keeping the effect on; at 2799 it still holds,
        // at 2800 the scale is restored.
        if (player.level().getGameTime() < state.getLong(EXPIRES_AT).orElse(Long.MAX_VALUE)) {
            AttributeInstance scale = player.getAttribute(Attributes.SCALE);
            // Puts the base scale back if anything changed it while the effect runs.
            if (scale != null && Double.compare(scale.getBaseValue(), SCALE) != 0) {
                scale.setBaseValue(SCALE);
            }
            return;
        }

        AttributeInstance scale = player.getAttribute(Attributes.SCALE);
        if (scale != null) {
            // Falls back to 1.0 when no original scale was recorded.
            scale.setBaseValue(state.getDouble(ORIGINAL_SCALE).orElse(1.0D));
        }
        // Removing the attachment makes isActive false and lets the next apply record a fresh
        // original scale.
        player.removeData(StorageRegistry.DIMINISHROOM_STATE);
        player.refreshDimensions();
    }

    private static void burstIntoConfetti(Player player) {
        // Particles and sound are only sent from the server level.
        if (!(player.level() instanceof ServerLevel level)) return;

        level.sendParticles(ParticleTypes.FIREWORK, player.getX(), player.getY() + 1.0D,
                player.getZ(), 36, 0.7D, 0.8D, 0.7D, 0.04D);
        level.playSound(null, player.blockPosition(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 0.9F, 1.35F);
    }
}
