/*
 * Drives the magic cauldron through posted events, block use, fluid capabilities and level ticks.
 * It then reads its block entity's tank and spore storage, the item entities around it, and the
 * local entropy. placeCauldron sets a fresh cauldron at y 64, z 8000 and the given x, and cauldron
 * fetches its block entity. dropInto adds an item entity at the block's centre and passes it
 * straight to the block's entityInside, the call the host's movement would make. Entropy is level
 * state read through EntropyService, so tests that raise it dissipate the same amount afterwards.
 */
package me.melrorix.shrooms.cauldron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.block.MagicCauldron;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

/**
 * The magic cauldron: made by an explosion, filled with water, dissolving and transmuting what
 * falls in, and turning a book into a Codex Mycelium.
 */
class CauldronTest {
    private final ExampleHost host = ExampleHost.start();

    private BlockPos placeCauldron(int x) {
        BlockPos pos = new BlockPos(x, 64, 8000);
        host.level.setBlockAndUpdate(pos, BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
        return pos;
    }

    private MagicCauldronEntity cauldron(BlockPos pos) {
        // orElseThrow fails the test when the block at pos carries no magic cauldron block entity.
        return host.level.getBlockEntity(pos, BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).orElseThrow();
    }

    /** An item entity the level holds, inside the bowl, handed to the block as the host's movement does. */
    private ItemEntity dropInto(BlockPos pos, ItemStack stack) {
        ItemEntity item = new ItemEntity(host.level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        host.level.addFreshEntity(item);
        ((MagicCauldron) BlockRegistry.MAGIC_CAULDRON.get()).entityInside(host.level.getBlockState(pos), host.level, pos, item, null, false);
        return item;
    }

    private List<ItemEntity> itemsAround(BlockPos pos) {
        // Takes every item entity within two blocks of the cauldron, so outputs spawned beside it
        // and items dropped back in are both counted.
        return host.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2));
    }

    @Test
    void explosionTurnsWaterCauldronUnderBlossomAndMossIntoMagicCauldron() {
        BlockPos cauldron = new BlockPos(8000, 64, 8000);
        host.level.setBlockAndUpdate(cauldron, Blocks.WATER_CAULDRON.defaultBlockState());
        host.level.setBlockAndUpdate(cauldron.above(), Blocks.SPORE_BLOSSOM.defaultBlockState());
        host.level.setBlockAndUpdate(cauldron.above(2), Blocks.MOSSY_COBBLESTONE.defaultBlockState());
        // Copied into an ArrayList because the explosion handler removes positions from the list;
        // a List.of list would throw on removal.
        List<BlockPos> affected = new ArrayList<>(List.of(cauldron, cauldron.above()));

        // The event is posted through the host, so the mod's explosion handler sees it as it would
        // during a real detonation.
        host.post(new ExplosionEvent.Detonate(host.level, affected));

        assertSame(BlockRegistry.MAGIC_CAULDRON.get(), host.level.getBlockState(cauldron).getBlock());
        assertTrue(host.level.getBlockEntity(cauldron, BlockRegistry.MAGIC_CAULDRON_ENTITY.get()).isPresent());
        // The cauldron position is taken out of the affected list and only the blossom's position
        // stays.
        assertEquals(List.of(cauldron.above()), affected, "the cauldron is spared, the blossom is still blown away");
    }

    @Test
    void explosionWithoutMossAboveTheBlossomLeavesTheWaterCauldron() {
        // The same setup without mossy cobblestone two above the cauldron: the cauldron is not
        // converted and both positions stay in the list.
        BlockPos cauldron = new BlockPos(8004, 64, 8000);
        host.level.setBlockAndUpdate(cauldron, Blocks.WATER_CAULDRON.defaultBlockState());
        host.level.setBlockAndUpdate(cauldron.above(), Blocks.SPORE_BLOSSOM.defaultBlockState());
        List<BlockPos> affected = new ArrayList<>(List.of(cauldron, cauldron.above()));

        host.post(new ExplosionEvent.Detonate(host.level, affected));

        assertSame(Blocks.WATER_CAULDRON, host.level.getBlockState(cauldron).getBlock());
        assertEquals(2, affected.size());
    }

    @Test
    void waterBucketFillsTheTankToOneBucketAndLavaIsRefused() {
        BlockPos pos = placeCauldron(8010);
        // A hit on the top face at the block centre, reused for both buckets.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));

        host.level.getBlockState(pos).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);

        // One water bucket fills the tank to 1000 units, and the hand gets the empty bucket back.
        assertEquals(1000, cauldron(pos).tank.getAmountAsInt(0));
        assertTrue(host.player.getMainHandItem().is(Items.BUCKET));

        // A second bucket does not fit and stays full in the hand.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        // The tank is already full at 1000, so the second bucket is refused and stays full in the
        // hand.
        host.level.getBlockState(pos).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND, hit);
        assertEquals(1000, cauldron(pos).tank.getAmountAsInt(0));
        assertTrue(host.player.getMainHandItem().is(Items.WATER_BUCKET));

        BlockPos empty = placeCauldron(8012);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LAVA_BUCKET));
        host.level.getBlockState(empty).useItemOn(host.player.getMainHandItem(), host.level, host.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(empty), Direction.UP, empty, false));
        // Lava is refused even by an empty tank: the tank stays empty and the hand keeps the lava
        // bucket.
        assertTrue(cauldron(empty).tank.getResource(0).isEmpty());
        assertTrue(host.player.getMainHandItem().is(Items.LAVA_BUCKET));
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void automationReachesTheTankFromEverySide() {
        BlockPos pos = placeCauldron(8014);
        // Queries the top face, a side face and no face at all; each must return the block
        // entity's own tank object. The capability lookup passes null for both the state and the
        // block entity.
        for (Direction side : new Direction[] {Direction.UP, Direction.NORTH, null}) {
            ResourceHandler<FluidResource> handler = Capabilities.Fluid.BLOCK.getCapability(host.level, pos, null, null, side);
            assertSame(cauldron(pos).tank, handler);
        }
        // Both inserts share one root transaction. Lava is refused with 0 units taken. Of 1500
        // water units offered, only 1000 fit. Closing a root transaction without commit would roll
        // the inserts back, so commit is what lets the tank keep the 1000 checked afterwards.
        try (Transaction transaction = Transaction.openRoot()) {
            assertEquals(0, Capabilities.Fluid.BLOCK.getCapability(host.level, pos, null, null, Direction.UP)
                    .insert(FluidResource.of(Fluids.LAVA), 1000, transaction));
            assertEquals(1000, Capabilities.Fluid.BLOCK.getCapability(host.level, pos, null, null, Direction.UP)
                    .insert(FluidResource.of(Fluids.WATER), 1500, transaction));
            transaction.commit();
        }
        assertEquals(1000, cauldron(pos).tank.getAmountAsInt(0));
    }

    @Test
    void catalystFallingIntoCauldronWithItsCostTransmutes() {
        BlockPos pos = placeCauldron(8020);
        // Stocks 2 ORDER and 1 FIRE. Glass costs the 2 ORDER: ORDER drops to 0, while the 1 FIRE
        // is still there after the transmutation.
        cauldron(pos).storage.add(new SporeUnit(2, SporeType.ORDER));
        cauldron(pos).storage.add(new SporeUnit(1, SporeType.FIRE));
        // A player beside the cauldron sees the bloom.
        host.player.setPos(Vec3.atCenterOf(pos.east()));

        // dropInto hands the glass to the block at once, so no tick is needed before checking it
        // was consumed.
        ItemEntity glass = dropInto(pos, new ItemStack(Items.GLASS));

        assertTrue(glass.isRemoved());
        List<ItemEntity> outputs = itemsAround(pos);
        assertEquals(1, outputs.size());
        ItemStack output = outputs.get(0).getItem();
        assertTrue(output.is(BlockRegistry.HARMIONIC_GLASS.asItem()));
        // The output carries CAULDRON_SKIPS set to true, which is what makes the cauldron leave it
        // alone when it falls back in.
        assertTrue(output.getOrDefault(StorageRegistry.CAULDRON_SKIPS, false));
        assertEquals(0, cauldron(pos).storage.forSpore(SporeType.ORDER), "the cost is taken");
        assertEquals(1, cauldron(pos).storage.forSpore(SporeType.FIRE), "spores beyond the cost stay");

        // The cauldron's own output falling back in is neither crafted nor dissolved.
        dropInto(pos, output);
        // The output dropped back in is neither consumed nor turned into spores. The first output
        // entity and the new one both remain, two in all.
        assertEquals(2, itemsAround(pos).size());

        // Picked up by a player, it is an ordinary item again.
        host.post(new ItemEntityPickupEvent.Pre(host.player, outputs.get(0)));
        // The pickup event clears the flag on the stack, so the item counts as an ordinary item
        // again.
        assertFalse(outputs.get(0).getItem().getOrDefault(StorageRegistry.CAULDRON_SKIPS, false));
        // Removes every item entity near the cauldron so none are left in the level.
        itemsAround(pos).forEach(ItemEntity::discard);
    }

    @Test
    void catalystWithoutItsFullCostIsNotTransmuted() {
        BlockPos pos = placeCauldron(8024);
        // Stocks 3 ICE and 2 WATER, which is not the full cost for slime.
        cauldron(pos).storage.add(new SporeUnit(3, SporeType.ICE));
        cauldron(pos).storage.add(new SporeUnit(2, SporeType.WATER));

        ItemEntity slime = dropInto(pos, new ItemStack(Items.SLIME_BALL));

        // The slime is not removed, so it was neither transmuted nor dissolved into spores.
        assertFalse(slime.isRemoved());
        assertTrue(itemsAround(pos).stream().noneMatch(item -> item.getItem().is(Items.SNOWBALL)));
        assertEquals(3, cauldron(pos).storage.forSpore(SporeType.ICE));
        slime.discard();
    }

    @Test
    void bookInWaterCauldronUnderSporeBlossomBecomesCodexMycelium() {
        BlockPos cauldron = new BlockPos(8030, 64, 8000);
        host.level.setBlockAndUpdate(cauldron, Blocks.WATER_CAULDRON.defaultBlockState());
        host.level.setBlockAndUpdate(cauldron.above(), Blocks.SPORE_BLOSSOM.defaultBlockState());
        // A stack of three books inside a vanilla water cauldron with a spore blossom above it. A
        // second book is placed at x 8034, where no cauldron was set, as a control.
        ItemEntity book = new ItemEntity(host.level, cauldron.getX() + 0.5, cauldron.getY() + 0.2, cauldron.getZ() + 0.5, new ItemStack(Items.BOOK, 3));
        host.level.addFreshEntity(book);
        ItemEntity elsewhere = new ItemEntity(host.level, 8034.5, 64.2, 8000.5, new ItemStack(Items.BOOK));
        host.level.addFreshEntity(elsewhere);

        // A single level tick is enough for the conversion, so no block interaction is involved.
        host.level.tick();

        assertTrue(book.getItem().is(ItemsRegistry.CODEX_MYCELIUM.get()));
        // All three books become a single codex.
        assertEquals(1, book.getItem().getCount(), "the whole stack becomes one codex");
        assertTrue(elsewhere.getItem().is(Items.BOOK));
        book.discard();
        elsewhere.discard();
    }

    @Test
    void droppedItemsDissolveIntoTheirSporesAddingEntropyWhileParchmentIsLeftAlone() {
        BlockPos pos = placeCauldron(8040);
        // Read before the drop so the check below measures only what dissolving adds.
        int entropyBefore = EntropyService.local(host.level, pos);
        ItemEntity clay = dropInto(pos, new ItemStack(Items.CLAY, 4));
        assertTrue(clay.isRemoved());

        // Four clay give 4 EARTH and 4 WATER, eight spores in all, yet entropy rises by 4, the
        // number of clay items.
        assertEquals(4, cauldron(pos).storage.forSpore(SporeType.EARTH));
        assertEquals(4, cauldron(pos).storage.forSpore(SporeType.WATER));
        assertEquals(entropyBefore + 4, EntropyService.local(host.level, pos));
        // Takes back the 4 entropy this test added.
        EntropyService.dissipate(host.level, pos, 4);

        ItemEntity parchment = dropInto(pos, new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get()));
        assertFalse(parchment.isRemoved());
        // The storage still totals 8, the clay's spores, so the parchment added nothing.
        assertEquals(8, cauldron(pos).storage.units().stream().mapToInt(unit -> unit.amount).sum());
        parchment.discard();
    }
}
