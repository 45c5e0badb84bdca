/*
 * Drives George Ghoul through his states using level ticks and interact calls. When spore vessels
 * holding chaos spores are nearby he feeds; a contract plus a full pickletruffle buys the ring;
 * emptied jars send him burrowing; no jars, or an offer without the contract, make him hostile.
 * Each test uses its own centre 100 blocks apart on the shared host level. playerAt puts a player
 * beside the centre, chaosJar fills a vessel, and each test discards what it placed.
 */
package me.melrorix.shrooms.entropy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;
import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity.GeorgeState;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.item.PickletruffleItem;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** George Ghoul, summoned around x = 10200 with a player of its own next to him. */
class GeorgeGhoulTest {
    private static final ExampleHost host = ExampleHost.start();
    private static final ServerLevel level = host.level;

    private static ServerPlayer playerAt(BlockPos center) {
        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        // x + 2.5, y + 1, z + 0.5 is the middle of the block at offset (2, 1, 0), the same block
        // where the tests put the jar.
        player.setPos(center.getX() + 2.5, center.getY() + 1, center.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    private static SporeVesselEntity chaosJar(BlockPos pos, int amount) {
        // Flag 3 makes setBlock notify neighbours and send the change to clients; the cast relies
        // on the vessel block creating a SporeVesselEntity.
        level.setBlock(pos, BlockRegistry.SPORE_VESSEL.get().defaultBlockState(), 3);
        SporeVesselEntity jar = (SporeVesselEntity) level.getBlockEntity(pos);
        jar.add(new SporeUnit(amount, SporeType.CHAOS));
        return jar;
    }

    @Test
    void georgeFeedsOnChaosJarsBargainsForTheRingAndBurrowsWhenTheyAreEmpty() {
        BlockPos center = new BlockPos(10200, 64, 10000);
        ServerPlayer player = playerAt(center);
        SporeVesselEntity jar = chaosJar(center.offset(2, 1, 0), 14);
        GeorgeGhoulEntity george = GeorgeGhoulEntity.summon(level, center);

        // A single tick is enough for him to find the jar and eat one unit, leaving 14 - 1 = 13.
        level.tick();
        assertEquals(GeorgeState.FEEDING, george.state());
        assertEquals(1, george.chaosConsumed());
        assertEquals(13, jar.amountToTransfer().amount);

        // The contract is in the selected slot and a truffle filled to MAX_SPLOOD is in slot 1,
        // which is what the bargain draws on.
        player.getInventory().setSelectedItem(new ItemStack(ItemsRegistry.BINDING_CONTRACT.get()));
        ItemStack truffle = new ItemStack(ItemsRegistry.PICKLETRUFFLE.get());
        truffle.set(StorageRegistry.sploodAmountDataComponent, PickletruffleItem.MAX_SPLOOD);
        player.getInventory().setItem(1, truffle);
        george.interact(player, InteractionHand.MAIN_HAND, george.position());
        assertEquals(GeorgeState.BARGAINED, george.state());
        // The bargain removes every contract from the inventory, drains the truffle to 0 and hands
        // over the ring.
        assertFalse(player.getInventory().hasAnyMatching(stack -> stack.is(ItemsRegistry.BINDING_CONTRACT.get())));
        assertEquals(0, PickletruffleItem.splood(player.getInventory().getItem(1)));
        assertTrue(EntropyRingSensor.hasRing(player));

        // At one unit per tick, the remaining 13 run out within these 14 ticks, and he is then
        // expected to be burrowing.
        for (int tick = 0; tick < 14; tick++) level.tick();
        assertEquals(0, jar.amountToTransfer().amount);
        assertEquals(GeorgeState.BURROWING, george.state());
        for (int tick = 0; tick < 30; tick++) level.tick();
        // Within 30 more ticks the burrow ends with him removing himself, so only the jar block
        // needs clearing.
        assertTrue(george.isRemoved());

        player.discard();
        level.setBlock(center.offset(2, 1, 0), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void withNoJarsLeftAHungryGeorgeTurnsOnTheNearestPlayer() {
        BlockPos center = new BlockPos(10300, 64, 10000);
        ServerPlayer player = playerAt(center);
        GeorgeGhoulEntity george = GeorgeGhoulEntity.summon(level, center);
        // With no jar nearby, the first tick turns him aggressive, and the target is only set on
        // the following tick.
        level.tick();
        assertEquals(GeorgeState.AGGRESSIVE, george.state());
        level.tick();
        assertSame(player, george.getTarget());
        george.discard();
        player.discard();
    }

    @Test
    void anOfferWithoutTheContractAngersAHungryGeorge() {
        BlockPos center = new BlockPos(10400, 64, 10000);
        ServerPlayer player = playerAt(center);
        chaosJar(center.offset(2, 1, 0), 14);
        GeorgeGhoulEntity george = GeorgeGhoulEntity.summon(level, center);
        level.tick();
        // He is feeding on the jar, but the player holds no contract, so the offer angers him and
        // makes that player his target with no ring given.
        george.interact(player, InteractionHand.MAIN_HAND, george.position());
        assertEquals(GeorgeState.AGGRESSIVE, george.state());
        assertSame(player, george.getTarget());
        assertFalse(EntropyRingSensor.hasRing(player));
        george.discard();
        player.discard();
        level.setBlock(center.offset(2, 1, 0), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void aSecondSummonMovesTheActiveGeorgeWhoTakesNoDamage() {
        BlockPos center = new BlockPos(10500, 64, 10000);
        GeorgeGhoulEntity first = GeorgeGhoulEntity.summon(level, center);
        // Summoning while a George is active returns the same entity instead of a new one.
        GeorgeGhoulEntity second = GeorgeGhoulEntity.summon(level, center.offset(3, 0, 0));
        assertSame(first, second);
        // The second centre is (10503, 64, 10000); he stands at the block's middle one block up:
        // 10503.5, 65, 10000.5.
        assertEquals(new Vec3(10503.5, 65, 10000.5), second.position());
        float health = second.getHealth();
        // 10 points of magic damage leave his health unchanged.
        second.hurtServer(level, second.damageSources().magic(), 10);
        assertEquals(health, second.getHealth());
        second.discard();
    }
}
