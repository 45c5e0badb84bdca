/*
 * Turns a gnome gift into a reward when a player uses it on the server. The reward depends on
 * codex progress: a player who has not yet discovered the gnome trading entry gets an
 * enlightenment stone tagged with sporadic parchment data for that entry, and anyone else gets an
 * inert ring. Using the gift also plays a firework burst and two sounds around the player, then
 * takes one gift out of the used hand. Static helpers decide whether a trade yields a gift, and a
 * seeded variant counts the gifts for a whole run of trades.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GnomeGiftItem extends Item {
    /**
     * Compared against nextFloat, which lies in [0, 1), so each trade yields a gift about 3 times
     * in 10.
     */
    private static final float TRADE_DROP_CHANCE = 0.3F;

    public GnomeGiftItem(Properties properties) {
        super(properties);
    }

    /**
     * Draws one float per call, so each call advances the shared RandomSource it is given.
     */
    public static boolean dropsFromTrade(RandomSource random) {
        return random.nextFloat() < TRADE_DROP_CHANCE;
    }

    /**
     * Builds its own RandomSource from the seed, so the same tradeCount and seed always give the
     * same count. The result lies between 0 and tradeCount, and a tradeCount of 0 or less returns
     * 0 because the loop never runs.
     */
    public static int giftCountForTrades(int tradeCount, long seed) {
        var tradeRandom = RandomSource.create(seed);
        var gifts = 0;

        for (var i = 0; i < tradeCount; i++) {
            if (dropsFromTrade(tradeRandom)) {
                gifts++;
            }
        }

        return gifts;
    }

    /**
     * Builds a new stack on every call. For an undiscovered entry, the enlightenment stone carries
     * that entry in its parchment data.
     */
    public static ItemStack rewardFor(Player player) {
        if (!DiscoveryProgress.forPlayer(player).isDiscovered(CodexEntry.GNOME_TRADING)) {
            var parchment = new ItemStack(ItemsRegistry.ENLIGHTMENT_STONE.get());
            parchment.set(
                    StorageRegistry.SPORADIC_PARCHMENT_DATA,
                    new SporadicParchmentData(CodexEntry.GNOME_TRADING));
            return parchment;
        }

        return new ItemStack(ItemsRegistry.INERT_RING.get());
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // On the client the use only reports success. The reward, the effects and the stack change
        // all happen on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        var reward = rewardFor(player);
        // Reached only off the client, where the level is cast to ServerLevel so it can send
        // particles and play sounds.
        celebrate((ServerLevel) level, player);

        replaceOneGift(player, hand, reward);
        return InteractionResult.CONSUME;
    }

    /**
     * A gift stack of exactly one is swapped in place for the reward. For a larger stack, one gift
     * is removed and the reward goes into the inventory, or is dropped at the player if add
     * reports it could not fit.
     */
    private static void replaceOneGift(Player player, InteractionHand hand, ItemStack reward) {
        var gift = player.getItemInHand(hand);
        if (gift.getCount() == 1) {
            player.setItemInHand(hand, reward);
            return;
        }

        gift.shrink(1);
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }
    }

    /**
     * Sends 24 firework particles spread around a point one block above the player's feet. With a
     * null player argument, both sounds go to every nearby listener, including the user.
     */
    private static void celebrate(ServerLevel level, Player player) {
        level.sendParticles(
                ParticleTypes.FIREWORK,
                player.getX(),
                player.getY() + 1.0D,
                player.getZ(),
                24,
                0.55D,
                0.75D,
                0.55D,
                0.02D);
        level.playSound(
                null,
                player.blockPosition(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH,
                SoundSource.PLAYERS,
                0.8F,
                1.2F);
        level.playSound(
                null,
                player.blockPosition(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS,
                0.7F,
                1.6F);
    }
}
