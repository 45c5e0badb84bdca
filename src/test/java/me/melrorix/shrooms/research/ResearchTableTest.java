/*
 * Exercises the research table end to end: placing it, opening its menu, solving the parchment
 * puzzle on its screen, and submitting the result to the server. setUp gives each test the same
 * world. The table has a spore vessel to its east holding one AIR and a magic cauldron to its
 * south holding two VACUUM. The player stands next to the table with no completed research and
 * with AIR and VACUUM learned. The helpers open the menu the way the server and client would,
 * rebuild the reference solution from the generator, drive the screen through pixel clicks, and
 * pass captured client payloads to the server's registered handler. cleanUp undoes the blocks,
 * inventory, attachments and position that setUp and the tests changed.
 */
package me.melrorix.shrooms.research;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.IntFunction;

import io.netty.buffer.Unpooled;

import me.melrorix.shrooms.client.screen.researchtable.ResearchTableMenu;
import me.melrorix.shrooms.client.screen.researchtable.ResearchTableScreen;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.entity.ResearchTableEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.network.PlayerResearchDidChange;
import me.melrorix.shrooms.network.SubmitParchmentPuzzleMessage;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The research table, its menu and screen, and the parchment puzzle submitted from it ("Bloom"),
 * which the server checks through the registered payload handler and turns into research.
 */
class ResearchTableTest {
    private final ExampleHost host = ExampleHost.start();
    /**
     * The table sits far from the origin, and the vessel and cauldron are placed next to it; the
     * successful solve expects both to be empty afterwards.
     */
    private final BlockPos table = new BlockPos(12000, 64, 12000);
    private final BlockPos jar = table.east();
    private final BlockPos cauldron = table.south();

    @BeforeEach
    void setUp() {
        // This puts the player two and a half blocks south of the table. The out-of-reach case
        // moves them to z 12010.5 and then back here.
        host.player.setPos(12000.5, 64, 12002.5);
        host.player.setData(StorageRegistry.completedResearchAttachment, List.of());
        // The learned spores are what the generator and the screen palette work from. One test
        // overrides them with eight types.
        host.player.setData(StorageRegistry.discoveredSporeTypes, SporeAmount.heterogeneous(new SporeUnit(1, SporeType.AIR), new SporeUnit(2, SporeType.VACUUM)));
        host.level.setBlockAndUpdate(table, BlockRegistry.RESEARCH_TABLE.get().defaultBlockState());
        host.level.setBlockAndUpdate(jar, BlockRegistry.SPORE_VESSEL.get().defaultBlockState());
        host.level.setBlockAndUpdate(cauldron, BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState());
        ((SporeVesselEntity) host.level.getBlockEntity(jar)).storage.add(new SporeUnit(1, SporeType.AIR));
        ((MagicCauldronEntity) host.level.getBlockEntity(cauldron)).storage.add(new SporeUnit(2, SporeType.VACUUM));
    }

    @AfterEach
    void cleanUp() {
        // Overwriting each position with air removes the three blocks and their block entities
        // before the next test places them again.
        for (BlockPos pos : List.of(table, jar, cauldron)) host.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        host.player.getInventory().clearContent();
        host.player.removeData(StorageRegistry.completedResearchAttachment);
        host.player.removeData(StorageRegistry.discoveredSporeTypes);
        host.player.setPos(0.5, 64, 0.5);
    }

    private ResearchTableEntity tableEntity() {
        // The cast relies on setUp having placed the research table at this position.
        return (ResearchTableEntity) host.level.getBlockEntity(table);
    }

    /** The client's menu, built by the registered factory from the position the server sends with it. */
    private ResearchTableMenu openMenu() {
        // The server-side right-click opens the menu and syncs the player's research. The first
        // test reads that sync as the last payload sent to the player.
        host.level.getBlockState(table).useWithoutItem(host.level, host.player, new BlockHitResult(Vec3.atCenterOf(table), Direction.UP, table, false));
        // The extra data carries only the table's BlockPos, which the client menu constructor
        // reads to find the table.
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.server.registryAccess());
        extraData.writeBlockPos(table);
        return new ResearchTableMenu(1, host.player.getInventory(), extraData);
    }

    private static ItemStack parchment(SporadicParchmentData data) {
        // The puzzle lives in the parchment's SPORADIC_PARCHMENT_DATA component. A parchment
        // without it is still accepted by the menu.
        ItemStack parchment = new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get());
        parchment.set(StorageRegistry.SPORADIC_PARCHMENT_DATA, data);
        return parchment;
    }

    /**
     * This rebuilds the board from the same inputs the server uses: the entry, the learned spores,
     * the completed research, the cost for this level and the MYCELIAL_NETWORK prototype. A cell
     * holding a spore ordinal is filled, and a negative value is empty. The tests only pass if
     * this matches what the server checks against.
     */
    private int[] solvedSolution() {
        return ParchmentPuzzleGenerator.generate(CodexEntry.JARS_KEY, host.player.getData(StorageRegistry.discoveredSporeTypes),
                DiscoveryProgress.forPlayer(host.player).completedResearch(), new SporadicParchmentData(CodexEntry.JARS_KEY).cost(host.level),
                ParchmentPuzzlePrototype.MYCELIAL_NETWORK).solvedSolution();
    }

    /** The client sends the payload; the server hands it to the handler registered for its type. */
    private void deliverToServer(CustomPacketPayload payload) {
        // The supplier gives the handler the test player as the sender. Reach, payment and
        // discovery are therefore judged against that player.
        NetworkRegistry.handle(payload, () -> host.player);
    }

    private SporadicParchmentData parchmentData() {
        // This returns null when slot 0 holds no parchment or a parchment with no data component.
        return tableEntity().inventory.getStackInSlot(0).get(StorageRegistry.SPORADIC_PARCHMENT_DATA);
    }

    private static void click(ResearchTableScreen screen, double x, double y, int button) {
        // Pressing and releasing at one point makes a plain click. A drag in between, as one test
        // does by hand, would carry a spore instead.
        screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
        screen.mouseReleased(new MouseButtonEvent(x, y, button));
    }

    @Test
    void usingTheTableSendsResearchAndItsMenuTakesOneParchmentAndOneCatalyst() {
        // Two parchments and three blaze powder let the test show that only one of each is moved
        // into the table.
        host.player.getInventory().setItem(0, new ItemStack(ItemsRegistry.SPORADIC_PARCHMENT.get(), 2));
        host.player.getInventory().setItem(1, new ItemStack(Items.BLAZE_POWDER, 3));
        ResearchTableMenu menu = openMenu();

        List<CustomPacketPayload> sent = PacketDistributor.sentTo(host.player);
        // The research sync must be the last payload, and it must carry exactly the spore units
        // the player has learned.
        PlayerResearchDidChange research = assertInstanceOf(PlayerResearchDidChange.class, sent.get(sent.size() - 1));
        assertEquals(host.player.getData(StorageRegistry.discoveredSporeTypes).getUnits(), research.newAmount().getUnits());

        // Shift-clicks on the hotbar slots (menu indices 27 and 28).
        menu.quickMoveStack(host.player, 27);
        // The repeated shift-click is refused because the parchment slot already holds one, so one
        // parchment stays in hotbar slot 0.
        menu.quickMoveStack(host.player, 27);
        // Only one blaze powder goes into the catalyst slot, leaving two of the three in the
        // hotbar.
        menu.quickMoveStack(host.player, 28);
        assertEquals(1, tableEntity().inventory.getStackInSlot(0).getCount());
        assertEquals(1, host.player.getInventory().getItem(0).getCount());
        assertTrue(tableEntity().inventory.getStackInSlot(1).is(Items.BLAZE_POWDER));
        assertEquals(2, host.player.getInventory().getItem(1).getCount());
    }

    /**
     * Opens the screen on a 430 x 320 window (the image's corner at (100, 50)), selects the first
     * palette spore (air, at (191, 87)) and paints the solved path but for the given cell, which
     * the returned function maps to its middle on the board.
     */
    private IntFunction<int[]> solveOnScreen(ResearchTableScreen screen, int skippedCell) {
        screen.init(430, 320);
        // The first frame lays out the board and palette, so clicks before it would miss.
        screen.extractRenderState(new GuiGraphicsExtractor(430, 320), 0, 0, 0);
        int[] solved = solvedSolution();
        // The board is square, so a solution of 49 cells gives a size of 7.
        int size = (int) Math.round(Math.sqrt(solved.length));
        // Cells are 8 pixels apart on boards 6 or more wide and 9 pixels apart on smaller boards.
        int cell = size >= 6 ? 8 : 9;
        // Smaller boards are shifted right by 4 pixels per column short of 7, and the +3 lands
        // inside the cell. For example, size 7 and cell 9 give x = 202 + 0 + 2·8 + 3 = 221 and y =
        // 105 + 1·8 + 3 = 116.
        IntFunction<int[]> at = i -> new int[] {202 + (7 - size) * 4 + (i % size) * cell + 3, 105 + (i / size) * cell + 3};
        click(screen, 191, 87, 0);
        // The first and last cells are never clicked, and the loop paints only cells the solution
        // fills, all with the selected AIR.
        for (int i = 1; i < solved.length - 1; i++) {
            if (solved[i] >= 0 && i != skippedCell) click(screen, at.apply(i)[0], at.apply(i)[1], 0);
        }
        return at;
    }

    /** Draws a frame, which sets the Bloom button's state, then clicks Bloom; true when a submission went out. */
    private static boolean bloom(ResearchTableScreen screen) {
        int before = ClientPacketDistributor.sent().size();
        // Without this frame the button keeps the state from before the last clicks.
        screen.extractRenderState(new GuiGraphicsExtractor(430, 320), 0, 0, 0);
        click(screen, 259, 157, 0);
        // A press of a disabled Bloom button sends nothing, so the count stays the same.
        return ClientPacketDistributor.sent().size() > before;
    }

    @Test
    void solvingThePuzzleOnTheScreenAndBloomingDrainsEssenceAndUnlocksTheResearch() {
        // The parchment goes straight into the table's slot 0, where the submission's slot index 0
        // points.
        tableEntity().inventory.setStackInSlot(0, parchment(new SporadicParchmentData(CodexEntry.JARS_KEY)));
        ResearchTableScreen screen = new ResearchTableScreen(openMenu(), host.player.getInventory(), Component.empty());
        solveOnScreen(screen, -1);
        assertTrue(bloom(screen));

        List<CustomPacketPayload> sent = ClientPacketDistributor.sent();
        // The submission must be the newest client payload.
        SubmitParchmentPuzzleMessage submitted = assertInstanceOf(SubmitParchmentPuzzleMessage.class, sent.get(sent.size() - 1));
        deliverToServer(submitted);

        assertTrue(DiscoveryProgress.forPlayer(host.player).isDiscovered(CodexEntry.JARS_KEY));
        // The parchment's own data records completion, and the charged units must reach exactly
        // the required units.
        assertTrue(parchmentData().complete());
        assertEquals(parchmentData().requiredUnits(), parchmentData().chargedUnits());
        assertTrue(((SporeVesselEntity) host.level.getBlockEntity(jar)).storage.units().isEmpty());
        assertTrue(((MagicCauldronEntity) host.level.getBlockEntity(cauldron)).storage.units().isEmpty());
    }

    @Test
    void onTheScreenRightClickErasesScrollingReachesMorePaletteADraggedSporePaintsAndResetClears() {
        // Eight learned spores and the cost's vacuum give two palette rows: air to order, then
        // water and vacuum.
        host.player.setData(StorageRegistry.discoveredSporeTypes, SporeAmount.heterogeneous(new SporeUnit(1, SporeType.AIR),
                new SporeUnit(1, SporeType.CHAOS), new SporeUnit(1, SporeType.EARTH), new SporeUnit(1, SporeType.FIRE),
                new SporeUnit(1, SporeType.LIFE), new SporeUnit(1, SporeType.MAGIC), new SporeUnit(1, SporeType.ORDER),
                new SporeUnit(1, SporeType.WATER)));
        tableEntity().inventory.setStackInSlot(0, parchment(new SporadicParchmentData(CodexEntry.JARS_KEY)));
        ResearchTableScreen screen = new ResearchTableScreen(openMenu(), host.player.getInventory(), Component.empty());
        // Cell 2 is painted like the rest and then serves as the gap. The later drag shows that it
        // needs AIR.
        int[] gap = solveOnScreen(screen, -1).apply(2);

        // Button 1, the right click, erases the cell, so the board is incomplete.
        click(screen, gap[0], gap[1], 1);
        assertFalse(bloom(screen));
        // Hovering the board and the palette draws their tooltips.
        screen.extractRenderState(new GuiGraphicsExtractor(430, 320), gap[0], gap[1], 0);
        // These frames draw the tooltips at the mouse positions given.
        screen.extractRenderState(new GuiGraphicsExtractor(430, 320), 191, 87, 0);

        // One scroll step down shows the second palette row. The slot at (191, 87) no longer holds
        // AIR, and the painted cell leaves the board wrong.
        screen.mouseScrolled(191, 87, 0, -1);
        click(screen, 191, 87, 0);
        click(screen, gap[0], gap[1], 0);
        assertFalse(bloom(screen));

        // The learned air, first in the learned column at (111, 81), dropped on the gap.
        screen.mouseClicked(new MouseButtonEvent(111, 81, 0), false);
        // The drag deltas run from the learned column to the gap.
        screen.mouseDragged(new MouseButtonEvent(gap[0], gap[1], 0), gap[0] - 111, gap[1] - 81);
        screen.mouseReleased(new MouseButtonEvent(gap[0], gap[1], 0));
        assertTrue(bloom(screen));

        // The reset button at (189, 157) clears the board, so Bloom is disabled again.
        click(screen, 189, 157, 0);
        assertFalse(bloom(screen));
    }

    @Test
    void aSubmissionThatIsWrongFromAfarUnpaidOrNotDiscoverableChangesNothing() {
        tableEntity().inventory.setStackInSlot(0, parchment(new SporadicParchmentData(CodexEntry.JARS_KEY)));
        int[] wrong = solvedSolution();
        // This flips cell 1: an empty cell gets AIR and a filled cell is emptied. Either way the
        // board no longer matches.
        wrong[1] = wrong[1] < 0 ? SporeType.AIR.ordinal() : -1;
        deliverToServer(new SubmitParchmentPuzzleMessage(table, 0, ParchmentPuzzlePrototype.MYCELIAL_NETWORK.id(), wrong));

        // At z 12010.5 the player is over ten blocks from the table, so this correct submission is
        // rejected for distance.
        host.player.setPos(12000.5, 64, 12010.5);
        deliverToServer(new SubmitParchmentPuzzleMessage(table, 0, ParchmentPuzzlePrototype.MYCELIAL_NETWORK.id(), solvedSolution()));
        host.player.setPos(12000.5, 64, 12002.5);

        ((MagicCauldronEntity) host.level.getBlockEntity(cauldron)).storage.take(new SporeUnit(1, SporeType.VACUUM));
        deliverToServer(new SubmitParchmentPuzzleMessage(table, 0, ParchmentPuzzlePrototype.MYCELIAL_NETWORK.id(), solvedSolution()));

        assertFalse(DiscoveryProgress.forPlayer(host.player).isDiscovered(CodexEntry.JARS_KEY));
        assertFalse(parchmentData().solved());
        // These counts prove that none of the three rejected submissions drew spores. The
        // cauldron's 1 is what the test itself left.
        assertEquals(1, ((SporeVesselEntity) host.level.getBlockEntity(jar)).storage.forSpore(SporeType.AIR));
        assertEquals(1, ((MagicCauldronEntity) host.level.getBlockEntity(cauldron)).storage.forSpore(SporeType.VACUUM));

        // Broth needs the kettle first, so its parchment cannot be redeemed yet.
        tableEntity().inventory.setStackInSlot(0, parchment(new SporadicParchmentData(CodexEntry.BROTH_KEY)));
        // The service is called directly, and it reports failure as false.
        assertFalse(ParchmentResearchService.tryComplete(host.player, table, 0, ParchmentPuzzlePrototype.MYCELIAL_NETWORK, solvedSolution()));
    }
}
