/*
 * Tests that install spore transfer modifiers on vessel faces, build aureatic channel lines and
 * check how spores move when the host's level ticks. Every block is created through use(), which
 * records any position that was air so that cleanUp can set it back to air. Dropped item entities
 * near first are discarded after each test. Each test builds its layout from first going east,
 * places each block with an UP click, adds modifiers by clicking a face of the vessel, and then
 * calls host.level.tick() one or more times, reading amountToTransfer() after each tick.
 */
package me.melrorix.shrooms.spore.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.block.AureaticChannel;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier.Facade;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Modifiers installed with their items on a vessel's faces, and push, pull, filter and void
 * through aureatic channels on the level's tick.
 */
class TransferModifierTest {
    private final ExampleHost host = ExampleHost.start();
    private final BlockPos first = new BlockPos(7000, 64, 7000);
    /**
     * Holds positions that were air when use() was called on them, so it holds the blocks the test
     * created and not the vessels that modifiers were later applied to.
     */
    private final List<BlockPos> placed = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        // Blocks are reset before items are cleared, and the 8-block box around first covers every
        // offset the tests use, up to three blocks east.
        placed.forEach(pos -> host.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()));
        host.level.getEntitiesOfClass(ItemEntity.class, new AABB(first).inflate(8)).forEach(ItemEntity::discard);
    }

    /** Places a vessel (with content) or a channel at pos from its item, or uses an item on the face of pos. */
    private ItemStack use(Item item, BlockPos pos, Direction clickedFace) {
        ItemStack stack = new ItemStack(item);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The position is recorded before useOn because afterwards it is no longer air. Using a
        // modifier on an existing vessel leaves the list unchanged.
        if (host.level.getBlockState(pos).isAir()) placed.add(pos);
        stack.useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(pos), clickedFace, pos, false)));
        // The returned stack shows whether the item was used: an empty stack means it was
        // consumed, and a count of 1 means it was refused.
        return stack;
    }

    /**
     * Places a vessel with an UP click at pos, then casts the block entity found there. An amount
     * of 0 skips add, so SporeType.NONE jars start empty.
     */
    private SporeVesselEntity jar(BlockPos pos, int amount, SporeType type) {
        use(BlockRegistry.SPORE_VESSEL.get().asItem(), pos, Direction.UP);
        SporeVesselEntity vessel = (SporeVesselEntity) host.level.getBlockEntity(pos);
        if (amount > 0) vessel.add(new SporeUnit(amount, type));
        return vessel;
    }

    @Test
    void modifiersGoOnTheFaceOppositeTheClickAndTheBlankModifierTakesThemOff() {
        SporeVesselEntity vessel = jar(first, 0, SporeType.NONE);
        ITransferSpores faces = ITransferSpores.from(vessel);

        // A SOUTH click puts the modifier on NORTH. Pairs of clicks and faces follow this pattern:
        // NORTH gives SOUTH and EAST gives WEST.
        assertTrue(use(ItemsRegistry.PUSH_MODIFIER.get(), first, Direction.SOUTH).isEmpty());
        assertEquals(Facade.PUSH, faces.modificationAt(Direction.NORTH).getType());
        assertTrue(use(ItemsRegistry.PULL_MODIFIER.get(), first, Direction.NORTH).isEmpty());
        assertEquals(Facade.PULL, faces.modificationAt(Direction.SOUTH).getType());
        assertTrue(use(ItemsRegistry.FILTER_MODIFIER.get(), first, Direction.EAST).isEmpty());
        assertEquals(Facade.FILTER, faces.modificationAt(Direction.WEST).getType());
        // A taken face keeps its modifier.
        assertEquals(1, use(ItemsRegistry.PULL_MODIFIER.get(), first, Direction.SOUTH).getCount());
        assertEquals(Facade.PUSH, faces.modificationAt(Direction.NORTH).getType());

        // The blank modifier clears NORTH and drops the PUSH modifier as an item entity beside the
        // vessel.
        use(ItemsRegistry.BLANK_MODIFIER.get(), first, Direction.SOUTH);
        assertEquals(Facade.NONE, faces.modificationAt(Direction.NORTH).getType());
        // getFirst needs at least one item entity within two blocks of the vessel; the removed
        // modifier is expected to be the first one found.
        ItemEntity dropped = host.level.getEntitiesOfClass(ItemEntity.class, new AABB(first).inflate(2)).getFirst();
        assertTrue(dropped.getItem().is(ItemsRegistry.PUSH_MODIFIER.get()));
        // The dropped stack's damage value carries the Facade ordinal of the modifier it came
        // from.
        assertEquals(Facade.PUSH.ordinal(), dropped.getItem().getDamageValue());
    }

    @Test
    void sideModifiersFitOnlySideFacesAndTheVoidOnlyTopOrBottom() {
        SporeVesselEntity vessel = jar(first, 0, SporeType.NONE);
        ITransferSpores faces = ITransferSpores.from(vessel);

        // Count 1 means the push modifier was refused on a top-face click. The void modifier is
        // refused on EAST and accepted on DOWN, and it lands on UP.
        assertEquals(1, use(ItemsRegistry.PUSH_MODIFIER.get(), first, Direction.UP).getCount());
        assertEquals(1, use(ItemsRegistry.VOID_MODIFIER.get(), first, Direction.EAST).getCount());
        assertTrue(use(ItemsRegistry.VOID_MODIFIER.get(), first, Direction.DOWN).isEmpty());
        assertEquals(Facade.DISCARD_EXCESS, faces.modificationAt(Direction.UP).getType());
        assertEquals(Facade.NONE, faces.modificationAt(Direction.DOWN).getType());
    }

    @Test
    void channelArmsReachNeighbouringChannelsAndRetractWhenOneGoes() {
        BlockPos second = first.east();
        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first, Direction.UP);
        // A lone channel has RIGHT unset. Placing a channel to the east sets first's RIGHT and
        // second's LEFT, and removing it clears RIGHT again.
        assertFalse(host.level.getBlockState(first).getValue(AureaticChannel.RIGHT));

        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), second, Direction.UP);
        assertTrue(host.level.getBlockState(first).getValue(AureaticChannel.RIGHT));
        assertTrue(host.level.getBlockState(second).getValue(AureaticChannel.LEFT));

        host.level.setBlockAndUpdate(second, Blocks.AIR.defaultBlockState());
        assertFalse(host.level.getBlockState(first).getValue(AureaticChannel.RIGHT));
    }

    @Test
    void aPushSendsThroughChannelsEachTickAtTheReceiversRate() {
        SporeVesselEntity source = jar(first, 12, SporeType.FIRE);
        use(ItemsRegistry.PUSH_MODIFIER.get(), first, Direction.EAST);
        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first.east(), Direction.UP);
        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first.offset(2, 0, 0), Direction.UP);
        SporeVesselEntity target = jar(first.offset(3, 0, 0), 0, SporeType.NONE);

        // First tick: 8 of the 12 move, leaving 4. Second tick: the last 4 move, giving the target
        // 12 and leaving the source EMPTY.
        host.level.tick();
        assertEquals(new SporeUnit(4, SporeType.FIRE), source.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.FIRE), target.amountToTransfer());
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, source.amountToTransfer());
        assertEquals(new SporeUnit(12, SporeType.FIRE), target.amountToTransfer());
    }

    @Test
    void aPhotophagoPushesThroughChannelsAsAVesselDoes() {
        use(BlockRegistry.PHOTOPHAGO.get().asItem(), first, Direction.UP);
        PhotophagoEntity photophago = (PhotophagoEntity) host.level.getBlockEntity(first);
        photophago.sporeStorage.add(new SporeUnit(8, SporeType.CORRUPTION));
        use(ItemsRegistry.PUSH_MODIFIER.get(), first, Direction.EAST);
        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first.east(), Direction.UP);
        SporeVesselEntity target = jar(first.offset(2, 0, 0), 0, SporeType.NONE);

        // All 8 corruption leave the photophago in a single tick, the same way a vessel's contents
        // move.
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, photophago.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.CORRUPTION), target.amountToTransfer());
    }

    @Test
    void aPullDrawsFromTheContainerAcrossTheChannel() {
        SporeVesselEntity drainer = jar(first, 0, SporeType.NONE);
        use(ItemsRegistry.PULL_MODIFIER.get(), first, Direction.EAST);
        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first.east(), Direction.UP);
        SporeVesselEntity full = jar(first.offset(2, 0, 0), 8, SporeType.WATER);

        host.level.tick();
        assertEquals(new SporeUnit(8, SporeType.WATER), drainer.amountToTransfer());
        assertEquals(SporeUnit.EMPTY, full.amountToTransfer());

        // The drainer now holds 8 + 52 = 60 and full holds 8. The tick moves only 4, so the
        // drainer stops at 64 and full keeps 4.
        drainer.add(new SporeUnit(52, SporeType.WATER));
        full.add(new SporeUnit(8, SporeType.WATER));
        host.level.tick();
        assertEquals(new SporeUnit(64, SporeType.WATER), drainer.amountToTransfer());
        assertEquals(new SporeUnit(4, SporeType.WATER), full.amountToTransfer());
    }

    @Test
    void aFilterLocksTheJarToTheTypeItHeldEvenOnceEmptied() {
        SporeVesselEntity filtered = jar(first, 8, SporeType.FIRE);
        use(ItemsRegistry.FILTER_MODIFIER.get(), first, Direction.SOUTH);
        use(ItemsRegistry.PULL_MODIFIER.get(), first, Direction.EAST);
        // This tick runs while the jar still holds fire. No channel exists yet, so the flask then
        // empties the jar by hand.
        host.level.tick();
        use(ItemsRegistry.EMPTY_SPORE_FLASK.get(), first, Direction.UP);
        assertEquals(SporeUnit.EMPTY, filtered.amountToTransfer());

        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first.east(), Direction.UP);
        SporeVesselEntity water = jar(first.offset(2, 0, 0), 8, SporeType.WATER);
        // Water is offered across the channel, but the filtered jar takes none of it and the water
        // jar keeps its 8.
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, filtered.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.WATER), water.amountToTransfer());

        // Swapping the water jar's contents to fire lets the same pull draw all 8 on the next
        // tick.
        water.take(new SporeUnit(8, SporeType.WATER));
        water.add(new SporeUnit(8, SporeType.FIRE));
        host.level.tick();
        assertEquals(new SporeUnit(8, SporeType.FIRE), filtered.amountToTransfer());
    }

    @Test
    void aFullJarWithAVoidStillTakesPushesAndDiscardsTheExcess() {
        SporeVesselEntity source = jar(first, 8, SporeType.FIRE);
        use(ItemsRegistry.PUSH_MODIFIER.get(), first, Direction.EAST);
        use(BlockRegistry.AUREATIC_CHANNEL.get().asItem(), first.east(), Direction.UP);
        SporeVesselEntity full = jar(first.offset(2, 0, 0), 64, SporeType.FIRE);

        // The target already holds 64, so nothing moves and the source keeps its 8.
        host.level.tick();
        assertEquals(new SporeUnit(8, SporeType.FIRE), source.amountToTransfer());

        // A DOWN click puts the void on the target's top face. After that the 8 pushed units leave
        // the source while the target stays at 64, so they are discarded.
        use(ItemsRegistry.VOID_MODIFIER.get(), first.offset(2, 0, 0), Direction.DOWN);
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, source.amountToTransfer());
        assertEquals(new SporeUnit(64, SporeType.FIRE), full.amountToTransfer());
    }
}
