/*
 * Exercises the sticky slimy stick against modifier faces on spore vessels and magic cauldrons,
 * and the transfer networks it builds. The helpers place a vessel, fit a modifier through an item
 * use, colour a stick and name a face endpoint. A coloured stick's first use on a modifier face
 * stores that endpoint on the stick; the second use links it to the new face, and the link is
 * stored as a connection with a controller. Level ticks then move spores along each frequency, and
 * the tests read vessel contents and stored connections.
 */
package me.melrorix.shrooms.spore.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The sticky slimy stick: frequencies from the cauldron, links between modifier faces, and the
 * networks they make, run on the level's tick.
 */
class ModifierNetworkTest {
    private final ExampleHost host = ExampleHost.start();
    private final BlockPos first = new BlockPos(7500, 64, 7500);
    /**
     * Every position used while it is still air is recorded here, so the cleanup can turn it back
     * to air.
     */
    private final List<BlockPos> placed = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        // Shift is released and all placed blocks are removed, since later tests reuse the same
        // coordinates.
        host.player.setShiftKeyDown(false);
        placed.forEach(pos -> host.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()));
    }

    private InteractionResult use(ItemStack stack, BlockPos pos) {
        // Uses the SOUTH face unless a face is given.
        return use(stack, pos, Direction.SOUTH);
    }

    /** Uses the stack on a face of pos as the game does: the block's use, then the item's. */
    private InteractionResult use(ItemStack stack, BlockPos pos, Direction face) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Recorded before the use, while the spot is still air, so a block placed by this call
        // gets cleaned up.
        if (host.level.getBlockState(pos).isAir()) placed.add(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        InteractionResult result = host.level.getBlockState(pos).useItemOn(stack, host.level, host.player, InteractionHand.MAIN_HAND, hit);
        // The block's result wins unless it is PASS; otherwise the item's useOn result is
        // returned, so tests can assert FAIL or SUCCESS.
        return result != InteractionResult.PASS ? result : stack.useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, stack, hit));
    }

    /** A vessel at pos with the given modifier on its NORTH face. */
    private SporeVesselEntity jar(BlockPos pos, Item modifier, int amount) {
        // Places the vessel, then uses the modifier item on the same position to fit it; FIRE
        // spores are added only for a positive amount.
        use(new ItemStack(BlockRegistry.SPORE_VESSEL.get()), pos);
        use(new ItemStack(modifier), pos);
        SporeVesselEntity vessel = (SporeVesselEntity) host.level.getBlockEntity(pos);
        if (amount > 0) vessel.add(new SporeUnit(amount, SporeType.FIRE));
        return vessel;
    }

    /**
     * A stick whose frequency colour is already set in the spore data component.
     */
    private static ItemStack stick(SporeType colour) {
        ItemStack stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
        stick.set(StorageRegistry.sporeDataComponent, colour);
        return stick;
    }

    private ModifierEndpoint north(BlockPos pos) {
        // The NORTH face of pos in the host level's dimension, the endpoint form stored on sticks
        // and in connections.
        return new ModifierEndpoint(host.level.dimension().identifier(), pos, Direction.NORTH);
    }

    @Test
    void theStickTakesTheFirstStoredSporeOfACauldronAsItsFrequency() {
        // With an empty cauldron the use succeeds but leaves the stick uncoloured.
        use(new ItemStack(BlockRegistry.MAGIC_CAULDRON.get()), first);
        MagicCauldronEntity cauldron = (MagicCauldronEntity) host.level.getBlockEntity(first);
        ItemStack stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
        assertEquals(InteractionResult.SUCCESS, use(stick, first));
        assertNull(stick.get(StorageRegistry.sporeDataComponent));

        // WATER is added before AIR, yet the stick takes AIR, so the choice follows the storage's
        // own order rather than insertion order. It costs one AIR, taking it from 2 down to 1, and
        // WATER stays at 3.
        cauldron.addSpore(new SporeUnit(3, SporeType.WATER));
        cauldron.addSpore(new SporeUnit(2, SporeType.AIR));
        use(stick, first);
        assertEquals(SporeType.AIR, stick.get(StorageRegistry.sporeDataComponent));
        assertEquals(1, cauldron.storage.forSpore(SporeType.AIR));
        assertEquals(3, cauldron.storage.forSpore(SporeType.WATER));
    }

    @Test
    void twoLinkedFacesMoveSporesOnEachTickAndTheStickKeepsItsColour() {
        SporeVesselEntity push = jar(first, ItemsRegistry.PUSH_MODIFIER.get(), 8);
        SporeVesselEntity pull = jar(first.offset(4, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        ItemStack stick = stick(SporeType.AIR);
        // The first use stores the push face as the pending endpoint. The second use, four blocks
        // east, links the two faces and clears the endpoint while the colour stays.
        use(stick, first);
        assertEquals(north(first), stick.get(StorageRegistry.STICKY_STICK_ENDPOINT));
        use(stick, first.offset(4, 0, 0));

        assertNull(stick.get(StorageRegistry.STICKY_STICK_ENDPOINT));
        assertEquals(SporeType.AIR, stick.get(StorageRegistry.sporeDataComponent));
        // The pull face now carries the AIR frequency, and its connection names the first-clicked
        // face as controller.
        assertEquals(List.of(ModifierFrequency.from(SporeType.AIR)), ModifierNetwork.frequenciesAt(pull, Direction.NORTH));
        assertEquals(north(first), pull.getData(StorageRegistry.MODIFIER_CONNECTIONS).getFirst().controller());

        // One tick moves all eight FIRE from push to pull.
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, push.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.FIRE), pull.amountToTransfer());
    }

    @Test
    void linksNeedAModifierAColourAndAtMostSixteenBlocks() {
        jar(first, ItemsRegistry.PUSH_MODIFIER.get(), 0);
        // The far vessel sits seventeen blocks away, and the vessel three blocks south has no
        // modifier.
        SporeVesselEntity far = jar(first.offset(17, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        use(new ItemStack(BlockRegistry.SPORE_VESSEL.get()), first.offset(0, 0, 3));

        // A stick with no colour fails on a modifier face, and a coloured stick on the unmodified
        // vessel stores no endpoint.
        assertEquals(InteractionResult.FAIL, use(new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get()), first));
        ItemStack stick = stick(SporeType.FIRE);
        use(stick, first.offset(0, 0, 3));
        assertNull(stick.get(StorageRegistry.STICKY_STICK_ENDPOINT));

        // Linking across seventeen blocks is refused: nothing is stored on the far face and the
        // stick keeps its pending endpoint.
        use(stick, first);
        use(stick, first.offset(17, 0, 0));
        assertTrue(far.getData(StorageRegistry.MODIFIER_CONNECTIONS).isEmpty());
        assertEquals(north(first), stick.get(StorageRegistry.STICKY_STICK_ENDPOINT));

        // Using the stick in the air drops the pending endpoint but keeps its colour.
        stick.use(host.level, host.player, InteractionHand.MAIN_HAND);
        assertNull(stick.get(StorageRegistry.STICKY_STICK_ENDPOINT));
        assertEquals(SporeType.FIRE, stick.get(StorageRegistry.sporeDataComponent));
    }

    @Test
    void shiftUseCyclesTheFrequenciesPresentOnAFaceInPrimalOrder() {
        // A pull sits at first and pushes at +2, +4 and +6 on x. The loop links +4 to the pull
        // with WATER and +2 with AIR, so the pull face carries both frequencies and +6 carries
        // none.
        jar(first, ItemsRegistry.PULL_MODIFIER.get(), 0);
        jar(first.offset(2, 0, 0), ItemsRegistry.PUSH_MODIFIER.get(), 0);
        jar(first.offset(4, 0, 0), ItemsRegistry.PUSH_MODIFIER.get(), 0);
        jar(first.offset(6, 0, 0), ItemsRegistry.PUSH_MODIFIER.get(), 0);
        for (SporeType colour : new SporeType[] {SporeType.WATER, SporeType.AIR}) {
            ItemStack stick = stick(colour);
            use(stick, first.offset(colour == SporeType.AIR ? 2 : 4, 0, 0));
            use(stick, first);
        }
        host.player.setShiftKeyDown(true);
        ItemStack stick = new ItemStack(ItemsRegistry.STICKY_SLIMY_STICK.get());
        // With shift held, an uncoloured stick on a face with no frequencies fails.
        assertEquals(InteractionResult.FAIL, use(stick, first.offset(6, 0, 0)));

        List<SporeType> seen = new ArrayList<>();
        // Three shift uses on the pull face give AIR, WATER, AIR: AIR comes first in the order and
        // the cycle wraps after WATER. Each use also leaves that face as the stick's pending
        // endpoint.
        for (int i = 0; i < 3; i++) {
            use(stick, first);
            seen.add(stick.get(StorageRegistry.sporeDataComponent));
        }
        assertEquals(List.of(SporeType.AIR, SporeType.WATER, SporeType.AIR), seen);
        assertEquals(north(first), stick.get(StorageRegistry.STICKY_STICK_ENDPOINT));
    }

    @Test
    void aPushSplitsItsRateEquallyBetweenTheNearestPullsAndWastesTheRemainder() {
        SporeVesselEntity push = jar(first, ItemsRegistry.PUSH_MODIFIER.get(), 8);
        List<SporeVesselEntity> pulls = new ArrayList<>();
        // Pulls at z+2, z+4 and z+6, each linked to the push with EARTH.
        for (int i = 1; i <= 3; i++) {
            pulls.add(jar(first.offset(0, 0, 2 * i), ItemsRegistry.PULL_MODIFIER.get(), 0));
            ItemStack stick = stick(SporeType.EARTH);
            use(stick, first);
            use(stick, first.offset(0, 0, 2 * i));
        }

        // One tick splits the push's eight between the three pulls. 8 / 3 gives 2 each, so six are
        // delivered and the remaining two leave the push without arriving anywhere.
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, push.amountToTransfer());
        pulls.forEach(pull -> assertEquals(new SporeUnit(2, SporeType.FIRE), pull.amountToTransfer()));
    }

    @Test
    void eachFrequencyCarriesOnlyItsOwnNetworkThroughASharedFace() {
        // The shared face is a pull that starts full with 64 WATER.
        SporeVesselEntity shared = jar(first, ItemsRegistry.PULL_MODIFIER.get(), 0);
        shared.add(new SporeUnit(64, SporeType.WATER));
        SporeVesselEntity airSource = jar(first.offset(2, 0, 0), ItemsRegistry.PUSH_MODIFIER.get(), 8);
        SporeVesselEntity airTarget = jar(first.offset(4, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        jar(first.offset(-2, 0, 0), ItemsRegistry.PUSH_MODIFIER.get(), 0);
        SporeVesselEntity fireTarget = jar(first.offset(-4, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        // Each row holds the first-use x offset, the second-use x offset, and 0 for AIR or 1 for
        // FIRE. AIR links +2 to the shared face and the shared face to +4; FIRE links -2 to it and
        // it to -4.
        for (int[] link : new int[][] {{2, 0, 0}, {0, 4, 0}, {-2, 0, 1}, {0, -4, 1}}) {
            ItemStack stick = stick(link[2] == 0 ? SporeType.AIR : SporeType.FIRE);
            use(stick, first.offset(link[0], 0, 0));
            use(stick, first.offset(link[1], 0, 0));
        }

        // The AIR push's eight FIRE reach only the AIR target. The FIRE network's push is empty,
        // so its target stays empty, and the shared vessel keeps its 64 WATER.
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, airSource.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.FIRE), airTarget.amountToTransfer());
        assertEquals(SporeUnit.EMPTY, fireTarget.amountToTransfer());
        assertEquals(new SporeUnit(64, SporeType.WATER), shared.amountToTransfer());
    }

    @Test
    void aVoidDestinationIsServedBeforeANearerPull() {
        SporeVesselEntity push = jar(first, ItemsRegistry.PUSH_MODIFIER.get(), 8);
        SporeVesselEntity pull = jar(first.offset(2, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        // The farthest vessel is a full pull with 64 FIRE, with a void modifier fitted on its DOWN
        // face.
        SporeVesselEntity full = jar(first.offset(4, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 64);
        use(new ItemStack(ItemsRegistry.VOID_MODIFIER.get()), first.offset(4, 0, 0), Direction.DOWN);
        ItemStack stick = stick(SporeType.CHAOS);
        // CHAOS links the push to the near pull, then the near pull to the full vessel.
        use(stick, first);
        use(stick, first.offset(2, 0, 0));
        use(stick, first.offset(2, 0, 0));
        use(stick, first.offset(4, 0, 0));

        // After one tick the push's eight are gone, the nearer pull got none and the full vessel
        // is still at 64, so the void face took all eight first.
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, push.amountToTransfer());
        assertEquals(SporeUnit.EMPTY, pull.amountToTransfer());
        assertEquals(new SporeUnit(64, SporeType.FIRE), full.amountToTransfer());
    }

    @Test
    void breakingAVesselUnlinksItAndTheRestElectANewController() {
        jar(first, ItemsRegistry.PUSH_MODIFIER.get(), 0);
        SporeVesselEntity middle = jar(first.offset(2, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        SporeVesselEntity last = jar(first.offset(4, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        ItemStack stick = stick(SporeType.ORDER);
        // ORDER links first to +2 and +2 to +4; the first-clicked face becomes controller of the
        // network.
        use(stick, first);
        use(stick, first.offset(2, 0, 0));
        use(stick, first.offset(2, 0, 0));
        use(stick, first.offset(4, 0, 0));
        assertEquals(north(first), last.getData(StorageRegistry.MODIFIER_CONNECTIONS).getFirst().controller());

        // The player breaks the pushing vessel.
        BlockState broken = host.level.getBlockState(first);
        // Breaking the push vessel drops its link. The middle vessel keeps one connection, and the
        // remaining two share a newly elected controller that is one of their own north faces.
        broken.getBlock().onDestroyedByPlayer(broken, host.level, first, host.player, ItemStack.EMPTY, true, broken.getFluidState());
        assertEquals(1, middle.getData(StorageRegistry.MODIFIER_CONNECTIONS).size());
        ModifierEndpoint controller = last.getData(StorageRegistry.MODIFIER_CONNECTIONS).getFirst().controller();
        assertTrue(controller.equals(north(first.offset(2, 0, 0))) || controller.equals(north(first.offset(4, 0, 0))));
        assertEquals(controller, middle.getData(StorageRegistry.MODIFIER_CONNECTIONS).getFirst().controller());
    }

    @Test
    void aSideCutOffFromItsControllerElectsItsOwnAndKeepsTransferring() {
        jar(first, ItemsRegistry.PULL_MODIFIER.get(), 0);
        jar(first.offset(2, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        SporeVesselEntity push = jar(first.offset(4, 0, 0), ItemsRegistry.PUSH_MODIFIER.get(), 8);
        SporeVesselEntity pull = jar(first.offset(6, 0, 0), ItemsRegistry.PULL_MODIFIER.get(), 0);
        ItemStack stick = stick(SporeType.ORDER);
        // The links form a chain 0-2, 2-4, 4-6 on one ORDER network.
        for (int x = 0; x < 6; x += 2) {
            use(stick, first.offset(x, 0, 0));
            use(stick, first.offset(x + 2, 0, 0));
        }

        BlockPos middle = first.offset(2, 0, 0);
        BlockState broken = host.level.getBlockState(middle);
        // Breaking +2 leaves 0 alone and cuts +4 and +6 off from the first-clicked controller.
        // After a tick their push still delivers all eight to +6, so that side elected its own
        // controller.
        broken.getBlock().onDestroyedByPlayer(broken, host.level, middle, host.player, ItemStack.EMPTY, true, broken.getFluidState());
        host.level.tick();
        assertEquals(SporeUnit.EMPTY, push.amountToTransfer());
        assertEquals(new SporeUnit(8, SporeType.FIRE), pull.amountToTransfer());
    }

    @Test
    void theClientTickReachesTheHeldLinkPreviewAndTheNetworkBolts() {
        Minecraft client = Minecraft.getInstance();
        BlockPos pos = first.offset(0, 0, 8);
        // On the client level, a vessel gets a stored AIR connection and the held stick a pending
        // endpoint on it, both set directly rather than through item use.
        client.level.setBlockAndUpdate(pos, BlockRegistry.SPORE_VESSEL.get().defaultBlockState());
        client.level.getBlockEntity(pos).setData(StorageRegistry.MODIFIER_CONNECTIONS,
                List.of(new ModifierConnection(north(pos), north(first), north(pos), ModifierFrequency.from(SporeType.AIR), 0)));
        ItemStack stick = stick(SporeType.AIR);
        stick.set(StorageRegistry.STICKY_STICK_ENDPOINT, north(pos));
        client.player.setItemInHand(InteractionHand.MAIN_HAND, stick);

        // Posting a client tick and ticking the client level runs the link preview and bolt code.
        // Nothing is asserted, so the test passes if both run without throwing.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        client.level.tick();

        // The client-side stick and block are removed again here, since placed does not record
        // this position.
        client.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        client.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }
}
