/*
 * Client screen for a research table. It shows the player's learned spore amounts in a scrollable
 * grid and, when the menu holds parchment data, a grid puzzle built from that parchment, with a
 * one-row palette of spore types, a board and three buttons. preparePuzzle runs on every click and
 * every frame. It rebuilds the puzzle only when the parchment id changes or the solution length
 * stops matching, and each rebuild clears the board state. Board edits write spore ordinals, or -1
 * for empty, into the solution array. Submitting checks the solution locally, then sends a copy to
 * the server. Drags are handed to a SporeDragGesture for their whole press-to-release span.
 */
package me.melrorix.shrooms.client.screen.researchtable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.network.SubmitParchmentPuzzleMessage;
import me.melrorix.shrooms.research.ParchmentPuzzle;
import me.melrorix.shrooms.research.ParchmentPuzzleGenerator;
import me.melrorix.shrooms.research.ParchmentPuzzlePrototype;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class ResearchTableScreen extends AbstractContainerScreen<ResearchTableMenu> {
	/**
	 * Panel rectangle, as offsets from leftPos/topPos; drawBackground frames the puzzle area with
	 * it.
	 */
	private static final int PANEL_LEFT = 82;
	private static final int PANEL_TOP = 18;
	private static final int PANEL_WIDTH = 138;
	private static final int PANEL_HEIGHT = 106;
	private static final int PALETTE_X = 90;
	private static final int PALETTE_Y = 36;
	private static final int PALETTE_CELL = 18;
	private static final int PALETTE_COLUMNS = 7;
	/**
	 * Exactly one palette row tall, so only the row at paletteScrollRow is ever visible.
	 */
	private static final int PALETTE_VIEW_HEIGHT = 18;
	private static final int BOARD_Y = 55;
	private static final int RESET_WIDTH = 34;
	private static final int ERASE_WIDTH = 34;
	private static final int SUBMIT_WIDTH = 54;
	private static final int BUTTON_HEIGHT = 16;
	private static final int LEARNED_COLUMNS = 4;
	private static final int LEARNED_CELL = 18;
	/**
	 * Four rows of LEARNED_CELL fit in this height, which is where visibleLearnedRows gets 4.
	 */
	private static final int LEARNED_VIEW_HEIGHT = 72;
	/**
	 * Taken from the menu once; the learned grid, tooltips and puzzle generation all read its unit
	 * list live.
	 */
	private final SporeAmount researchPoints;
	/**
	 * Present only from a press that started a gesture until the next release.
	 */
	private Optional<SporeDragGesture> dragGesture = Optional.empty();
	private Optional<SporeType> selectedSpore = Optional.empty();
	/**
	 * Cache key for cachedPuzzle; a mismatch with the menu's current parchment id forces
	 * regeneration.
	 */
	private Optional<ParchmentPuzzle> cachedPuzzle = Optional.empty();
	private Optional<Identifier> cachedParchmentId = Optional.empty();
	private boolean eraseMode;
	/**
	 * Pointer position from the last render, used by hover highlights that are drawn without a
	 * mouse event.
	 */
	private int hoverMouseX;
	private int hoverMouseY;
	private int learnedScrollRow;
	private int paletteScrollRow;
	/**
	 * One entry per board cell in row-major order: a value >= 0 is a SporeType index and -1 is
	 * empty. It starts at length 0, so the first preparePuzzle call never reads it as a valid
	 * cache hit.
	 */
	private int[] solution = new int[0];
	private Component status = Component.empty();
	/**
	 * Null until init runs, which is why updatePuzzleControls null-checks each button.
	 */
	private Button bloomButton;
	private Button resetButton;
	private Button eraseButton;
	private static final Identifier BACKGROUND_TEXTURE = Constants.prefix("textures/gui/research_table/research_table.png");

	public ResearchTableScreen(ResearchTableMenu menu, Inventory inventory, Component title) {
		// Fixed 230 by 220 image; every layout helper offsets from the centred position of this
		// image.
		super(menu, inventory, title, 230, 220);
		this.researchPoints = menu.researchPoints;
		// With a height of 220 this puts the inventory label at y 126.
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void init() {
		super.init();

		// The three buttons share one row at submitY. Reset spans x 88 to 122, erase 124 to 158
		// and submit 158 to 212 from leftPos.
		this.bloomButton = this.addRenderableWidget(Button.builder(Component.translatable("message.shrooms.research.bloom"), button -> this.submitPuzzle())
				.bounds(this.submitX(), this.submitY(), SUBMIT_WIDTH, BUTTON_HEIGHT)
				.tooltip(Tooltip.create(Component.translatable("message.shrooms.research.bloom.tooltip")))
				.build());

		this.resetButton = this.addRenderableWidget(Button.builder(Component.translatable("message.shrooms.research.reset"), button -> this.resetPuzzle())
				.bounds(this.resetX(), this.submitY(), RESET_WIDTH, BUTTON_HEIGHT)
				.tooltip(Tooltip.create(Component.translatable("message.shrooms.research.reset.tooltip")))
				.build());

		this.eraseButton = this.addRenderableWidget(Button.builder(Component.translatable("message.shrooms.research.erase"), button -> this.toggleEraseMode())
				.bounds(this.eraseX(), this.submitY(), ERASE_WIDTH, BUTTON_HEIGHT)
				.tooltip(Tooltip.create(Component.translatable("message.shrooms.research.erase.tooltip")))
				.build());

		// Sets visibility and state before the first frame, so the buttons are hidden until a
		// puzzle exists.
		this.updatePuzzleControls();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mouseX = event.x();
		double mouseY = event.y();
		int button = event.button();
		// Runs before any hit test, so a parchment change since the last frame is applied before
		// the click is mapped to palette or board cells.
		this.preparePuzzle();
		// Only clicks over a visible puzzle button reach super this early. Everything else must
		// first miss the palette, the board and a drag start.
		if (this.insidePuzzleButton(mouseX, mouseY) && super.mouseClicked(event, doubleClick)) {
			return true;
		}

		if (this.handlePaletteClick(mouseX, mouseY)) {
			return true;
		}

		// handleBoardClick also returns true for blocked or fixed cells, so those clicks are
		// consumed without falling through to slots.
		if (this.handleBoardClick(mouseX, mouseY, button)) {
			return true;
		}

		this.dragGesture = SporeDragGesture.startingAt(mouseX, mouseY, button, this);
		// When no gesture starts, the click goes to the container's normal handling, such as
		// inventory slots.
		return this.dragGesture.isPresent() || super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		double mouseX = event.x();
		double mouseY = event.y();
		int button = event.button();
		// Forwarded to any active gesture; super still sees the drag either way.
		this.dragGesture.ifPresent(gesture -> gesture.didDrag(mouseX, mouseY, button, dragX, dragY));
		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		double x = event.x();
		double y = event.y();
		int button = event.button();
		this.dragGesture.ifPresent(gesture -> gesture.finish(x, y, button));
		// Cleared after finish, so a later drag without a new press reaches no gesture.
		this.dragGesture = Optional.empty();
		return super.mouseReleased(event);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (this.insidePalette(mouseX, mouseY) && this.maxPaletteScrollRow() > 0) {
			// signum turns any scroll amount into one row per event, and subtracting it makes
			// upward scroll go to earlier rows. The palette takes priority when both regions could
			// match.
			this.paletteScrollRow = this.clamp(this.paletteScrollRow - (int) Math.signum(scrollY), 0, this.maxPaletteScrollRow());
			return true;
		}

		if (this.insideLearnedSpores(mouseX, mouseY) && this.maxLearnedScrollRow() > 0) {
			this.learnedScrollRow = this.clamp(this.learnedScrollRow - (int) Math.signum(scrollY), 0, this.maxLearnedScrollRow());
			return true;
		}

		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTick) {
		// Stored first so every draw call below uses this frame's pointer for hover state.
		this.hoverMouseX = mouseX;
		this.hoverMouseY = mouseY;
		// Puzzle state and buttons are brought up to date before anything is drawn.
		this.preparePuzzle();
		this.updatePuzzleControls();
		this.drawBackground(gui);
		this.drawLearnedSpores(gui);
		this.drawParchment(gui);
		this.cachedPuzzle.ifPresent(puzzle -> {
			this.drawPuzzleHeader(gui, puzzle);
			this.drawPalette(gui, puzzle);
			this.drawBoard(gui, puzzle);
			this.drawStatus(gui, puzzle);
		});
		// The gesture is drawn over the board and palette, and super then draws widgets and slots
		// over all custom drawing.
		this.dragGesture.ifPresent(gesture -> gesture.render(gui));
		super.extractRenderState(gui, mouseX, mouseY, partialTick);
		// Drawn last so the tooltip panel sits above everything else.
		this.renderPuzzleTooltip(gui, mouseX, mouseY);
	}

	/**
	 * Treats a drop like a left click on the board with the dragged unit's spore selected. Blocked
	 * and fixed cells therefore stay untouched, and drops outside the board do nothing. The erase
	 * button label is brought back in line by updatePuzzleControls on the next frame.
	 */
	void placeDraggedSpore(SporeUnit unit, double x, double y) {
		if (unit.equals(SporeUnit.EMPTY)) {
			return;
		}

		this.selectedSpore = Optional.of(unit.spore);
		this.eraseMode = false;
		this.handleBoardClick(x, y, 0);
	}

	private void preparePuzzle() {
		SporadicParchmentData parchment = this.menu.getParchmentData();
		// With no parchment, all cached puzzle state is dropped. The solution becomes length 0,
		// which also fails the cache check once a parchment returns.
		if (parchment == null) {
			this.cachedPuzzle = Optional.empty();
			this.cachedParchmentId = Optional.empty();
			this.solution = new int[0];
			this.status = Component.translatable("message.shrooms.research.noParchment");
			return;
		}

		Optional<Identifier> parchmentId = Optional.of(parchment.id());
		// A cache hit needs a puzzle, the same parchment id and a solution sized for that puzzle.
		// The length check keeps drawBoard and drawHyphae from indexing outside the solution.
		if (this.cachedPuzzle.isPresent() && this.cachedParchmentId.equals(parchmentId) && this.solution.length == this.cachedPuzzle.get().expectedSolutionLength()) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		// Without a level or player the puzzle is cleared, but the id and solution are left as
		// they were.
		if (minecraft.level == null || minecraft.player == null) {
			this.cachedPuzzle = Optional.empty();
			return;
		}

		Collection<Identifier> completedResearch = DiscoveryProgress.forPlayer(minecraft.player).completedResearch();
		// The puzzle depends on the parchment id, current research points, the player's completed
		// research and the parchment's cost in this level. A change in points or research alone
		// does not regenerate it while the id matches.
		ParchmentPuzzle puzzle = ParchmentPuzzleGenerator.generate(parchment.id(), this.researchPoints, completedResearch, parchment.cost(minecraft.level), ParchmentPuzzlePrototype.MYCELIAL_NETWORK);
		this.cachedPuzzle = Optional.of(puzzle);
		this.cachedParchmentId = parchmentId;
		this.solution = puzzle.emptySolution();
		// Defaults the selection to the first palette entry, or to nothing when the palette is
		// empty.
		this.selectedSpore = puzzle.palette().stream().findFirst();
		this.eraseMode = false;
		this.paletteScrollRow = 0;
		this.status = Component.translatable("message.shrooms.research.ready");
	}

	private void drawBackground(GuiGraphicsExtractor gui) {
		int x = this.leftPos();
		int y = this.topPos();
		// Copies an imageWidth by imageHeight region from the top-left of an 800 by 600 texture
		// sheet.
		gui.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_TEXTURE, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 800, 600);
		gui.fill(x + PANEL_LEFT, y + PANEL_TOP, x + PANEL_LEFT + PANEL_WIDTH, y + PANEL_TOP + PANEL_HEIGHT, -1070783460);
		// The inner fill is inset 4 px on every side, and the next line is a 1 px divider 20 px
		// below the panel top.
		gui.fill(x + PANEL_LEFT + 4, y + PANEL_TOP + 4, x + PANEL_LEFT + PANEL_WIDTH - 4, y + PANEL_TOP + PANEL_HEIGHT - 4, -1915506);
		gui.fill(x + PANEL_LEFT + 5, y + PANEL_TOP + 20, x + PANEL_LEFT + PANEL_WIDTH - 5, y + PANEL_TOP + 21, 1715086615);
	}

	private void drawLearnedSpores(GuiGraphicsExtractor gui) {
		if (this.researchPoints.getUnits().isEmpty()) {
			// With no units, only this message is shown; there is no grid or scroll bar.
			gui.text(Minecraft.getInstance().font, Component.translatable("message.shrooms.noSporesDiscoveredYet"), this.leftPos() + 8, this.topPos() + 46, 0xFFFFFFFF);
			return;
		}

		int startX = this.learnedStartX();
		int startY = this.learnedStartY();
		// Clamped on every frame because the unit list can shrink while the screen is open.
		this.learnedScrollRow = this.clamp(this.learnedScrollRow, 0, this.maxLearnedScrollRow());
		gui.enableScissor(startX, startY, this.learnedViewportRight(), this.learnedViewportBottom());
		for (int i = 0; i < this.researchPoints.getUnits().size(); i++) {
			SporeUnit unit = this.researchPoints.getUnits().get(i);
			// Unit i goes to column i % 4 and row i / 4 minus the scroll row. For example, i = 9
			// with scroll 1 lands in column 1, row 1, at startX + 18, startY + 18.
			int x = startX + (i % LEARNED_COLUMNS) * LEARNED_CELL;
			int y = startY + (i / LEARNED_COLUMNS - this.learnedScrollRow) * LEARNED_CELL;
			// Rows entirely above or below the viewport are skipped; the scissor clips any partly
			// visible row.
			if (y + 16 < startY || y >= this.learnedViewportBottom()) {
				continue;
			}
			gui.blit(unit.spore.icon(), x, y, 0, 0, 16.0F, 16.0F, 16.0F, 16.0F);
			// The amount is drawn on top of the icon, at the icon's top-left corner.
			gui.text(Minecraft.getInstance().font, unit.amount + "", x, y, 0xFFFFFFFF);
		}
		gui.disableScissor();
		this.drawLearnedScrollBar(gui);
	}

	private void drawParchment(GuiGraphicsExtractor gui) {
		SporadicParchmentData parchment = this.menu.getParchmentData();
		if (parchment == null) {
			gui.text(Minecraft.getInstance().font, Component.translatable("message.shrooms.research.noParchment"), this.leftPos() + 88, this.topPos() + 128, 0xFFFFFFFF);
			return;
		}

		// Shows only the path part of the parchment id, below the panel.
		gui.text(Minecraft.getInstance().font, parchment.id().getPath(), this.leftPos() + 88, this.topPos() + 128, 0xFFFFFFFF);
	}

	private void drawPuzzleHeader(GuiGraphicsExtractor gui, ParchmentPuzzle puzzle) {
		int x = this.leftPos() + PANEL_LEFT + 8;
		int y = this.topPos() + PANEL_TOP + 8;
		gui.text(Minecraft.getInstance().font, Component.literal(puzzle.prototype().displayName()), x, y, -13950952, false);
		// The bar shows filled editable cells against all editable cells, so fixed and blocked
		// cells count in neither value.
		this.drawProgressBar(gui, x + 84, y + 2, 36, 5, this.filledEditableCells(puzzle), this.editableCells(puzzle));
	}

	private void drawPalette(GuiGraphicsExtractor gui, ParchmentPuzzle puzzle) {
		int x = this.paletteX();
		int y = this.paletteY();
		this.paletteScrollRow = this.clamp(this.paletteScrollRow, 0, this.maxPaletteScrollRow());
		gui.enableScissor(x, y, this.paletteViewportRight(), this.paletteViewportBottom());
		// Only indices in the visible row are drawn: row * 7 up to the smaller of the palette size
		// and (row + 1) * 7.
		for (int i = this.paletteScrollRow * PALETTE_COLUMNS; i < puzzle.palette().size() && i < (this.paletteScrollRow + 1) * PALETTE_COLUMNS; i++) {
			SporeType spore = puzzle.palette().get(i);
			// cx is the icon centre. The 16 px hover box at cx - 7 matches the hit box used by
			// handlePaletteClick.
			int cx = x + (i % PALETTE_COLUMNS) * PALETTE_CELL + 7;
			int cy = y + 7;
			boolean hovered = this.inside(this.hoverMouseX, this.hoverMouseY, cx - 7, cy - 7, 16, 16);
			gui.fill(cx - 8, cy - 8, cx + 8, cy + 8, hovered ? 1716139300 : 574235927);
			this.drawSporeCap(gui, cx, cy, spore.color(), false);
			// The selected entry gets a 2 px bar under its tile.
			if (this.selectedSpore.map(selected -> selected == spore).orElse(false)) {
				gui.fill(cx - 8, cy + 8, cx + 8, cy + 10, -13950952);
			}
		}
		gui.disableScissor();
		this.drawPaletteScrollBar(gui, puzzle);
	}

	private void drawBoard(GuiGraphicsExtractor gui, ParchmentPuzzle puzzle) {
		int x = this.boardX(puzzle);
		int y = this.boardY();
		int cell = this.cellSize(puzzle);
		// Hyphae are drawn before the cells so cell fills and caps sit on top of the connectors.
		this.drawHyphae(gui, puzzle, x, y, cell);
		for (int row = 0; row < puzzle.gridSize(); row++) {
			for (int column = 0; column < puzzle.gridSize(); column++) {
				int index = row * puzzle.gridSize() + column;
				int cx = x + column * cell;
				int cy = y + row * cell;
				boolean hovered = this.cellAt(puzzle, this.hoverMouseX, this.hoverMouseY) == index;
				// The blocked colour wins over hover, so blocked cells never highlight.
				int fill = puzzle.isBlockedCell(index) ? -10469077 : (hovered ? 1728053247 : 805306367);
				// Each cell is filled 2 px short of the cell size, which leaves a gap between
				// neighbours.
				gui.fill(cx, cy, cx + cell - 2, cy + cell - 2, fill);
				if (puzzle.isFixedCell(index)) {
					// Fixed cells get a 1 px top and left edge.
					gui.fill(cx, cy, cx + cell - 2, cy + 1, -3644);
					gui.fill(cx, cy, cx + 1, cy + cell - 2, -3644);
				}

				if (this.solution[index] >= 0) {
					boolean fixed = puzzle.isFixedCell(index);
					this.drawBoardSporeCap(gui, cx + cell / 2, cy + cell / 2, cell, SporeType.fromIndex(this.solution[index]).color(), fixed);
				}
			}
		}
	}

	private void drawHyphae(GuiGraphicsExtractor gui, ParchmentPuzzle puzzle, int x, int y, int cell) {
		for (int row = 0; row < puzzle.gridSize(); row++) {
			for (int column = 0; column < puzzle.gridSize(); column++) {
				int index = row * puzzle.gridSize() + column;
				// Skips empty cells; a connector is drawn only between two filled cells.
				if (this.solution[index] < 0) {
					continue;
				}

				int centerX = x + column * cell + cell / 2;
				int centerY = y + row * cell + cell / 2;
				// Each pair is drawn once, from its left cell. The column check stops index + 1
				// from wrapping onto the first cell of the next row.
				if (column + 1 < puzzle.gridSize() && this.solution[index + 1] >= 0) {
					gui.fill(centerX, centerY - 1, centerX + cell, centerY + 1, -1427118920);
				}

				// Vertical link to the cell below; the row check keeps index + gridSize inside the
				// array.
				if (row + 1 < puzzle.gridSize() && this.solution[index + puzzle.gridSize()] >= 0) {
					gui.fill(centerX - 1, centerY, centerX + 1, centerY + cell, -1427118920);
				}
			}
		}
	}

	private void drawSporeCap(GuiGraphicsExtractor gui, int centerX, int centerY, int color, boolean fixed) {
		// An outline circle first, then the coloured cap 1 px higher and one radius smaller, then
		// a 4 px wide stem. A fixed cap is 1 px larger in radius.
		this.fillCircle(gui, centerX, centerY, fixed ? 6 : 5, -13950952);
		this.fillCircle(gui, centerX, centerY - 1, fixed ? 5 : 4, color);
		gui.fill(centerX - 2, centerY + 3, centerX + 2, centerY + 6, fixed ? -3644 : -1648984);
	}

	private void drawBoardSporeCap(GuiGraphicsExtractor gui, int centerX, int centerY, int cell, int color, boolean fixed) {
		// Sizes scale with the cell. For cell 9 and not fixed: outline max(2, 4 - 1) = 3, cap 2,
		// stem 4, so the stem runs from centerY + 2 to centerY + 4. A fixed cap with cell 8 gets
		// outline 4 and cap 3.
		int outlineRadius = Math.max(2, cell / 2 - (fixed ? 0 : 1));
		int capRadius = Math.max(2, outlineRadius - 1);
		this.fillCircle(gui, centerX, centerY, outlineRadius, -13950952);
		this.fillCircle(gui, centerX, centerY - 1, capRadius, color);
		int stemHeight = Math.max(3, cell / 2);
		gui.fill(centerX - 1, centerY + 2, centerX + 1, centerY + stemHeight, fixed ? -3644 : -1648984);
	}

	private void drawStatus(GuiGraphicsExtractor gui, ParchmentPuzzle puzzle) {
		// The status colour reflects whether the current solution validates, not which message is
		// shown.
		int statusColor = puzzle.validate(this.solution) ? -14721497 : -9818336;
		gui.text(Minecraft.getInstance().font, this.status, this.leftPos() + 88, this.topPos() + 144, statusColor, false);
		this.selectedSpore.ifPresent(spore -> {
			this.drawSporeCap(gui, this.leftPos() + 94, this.topPos() + 108, spore.color(), false);
			// In erase mode the label names the erase mode instead of the selected spore, while
			// the cap preview still shows that spore.
			gui.text(Minecraft.getInstance().font, this.eraseMode ? Component.translatable("message.shrooms.research.erase") : Component.literal(spore.displayName()), this.leftPos() + 105, this.topPos() + 104, -13950952, false);
		});
	}

	private void submitPuzzle() {
		if (this.cachedPuzzle.isEmpty()) {
			this.status = Component.translatable("message.shrooms.research.noParchment");
			return;
		}

		// An invalid solution is never sent; only the status text changes.
		if (!this.cachedPuzzle.get().validate(this.solution)) {
			this.status = Component.translatable("message.shrooms.research.incomplete");
			return;
		}

		// Sends a copy, so later board edits cannot change the array inside the message. The
		// status is set to sent right away, with no reply awaited here.
		ClientPacketDistributor.sendToServer(new SubmitParchmentPuzzleMessage(this.menu.tablePos(), 0, ParchmentPuzzlePrototype.MYCELIAL_NETWORK.id(), Arrays.copyOf(this.solution, this.solution.length)));
		this.status = Component.translatable("message.shrooms.research.sent");
	}

	private void resetPuzzle() {
		this.cachedPuzzle.ifPresent(puzzle -> {
			// Replaces the whole solution with the puzzle's emptySolution; the selection and erase
			// mode are kept.
			this.solution = puzzle.emptySolution();
			this.status = Component.translatable("message.shrooms.research.resetStatus");
		});
	}

	private void toggleEraseMode() {
		this.eraseMode = !this.eraseMode;
		// The label names the mode the next press switches to, not the current one.
		this.eraseButton.setMessage(Component.translatable(this.eraseMode ? "message.shrooms.research.paint" : "message.shrooms.research.erase"));
		this.status = Component.translatable(this.eraseMode ? "message.shrooms.research.eraseMode" : "message.shrooms.research.paintMode");
	}

	private boolean handlePaletteClick(double mouseX, double mouseY) {
		if (this.cachedPuzzle.isEmpty()) {
			return false;
		}

		int x = this.paletteX();
		int y = this.paletteY();
		// Only the visible palette row can be hit, so entries on other rows need scrolling first.
		for (int i = this.paletteScrollRow * PALETTE_COLUMNS; i < this.cachedPuzzle.get().palette().size() && i < (this.paletteScrollRow + 1) * PALETTE_COLUMNS; i++) {
			int cx = x + (i % PALETTE_COLUMNS) * PALETTE_CELL;
			int cy = y;

			if (this.inside(mouseX, mouseY, cx, cy, 16, 16)) {
				this.selectedSpore = Optional.of(this.cachedPuzzle.get().palette().get(i));
				// Choosing a spore always leaves erase mode and restores the erase label.
				this.eraseMode = false;
				this.eraseButton.setMessage(Component.translatable("message.shrooms.research.erase"));
				this.status = Component.translatable("message.shrooms.research.selected", this.cachedPuzzle.get().palette().get(i).displayName());
				return true;
			}
		}
		return false;
	}

	private boolean handleBoardClick(double mouseX, double mouseY, int button) {
		if (this.cachedPuzzle.isEmpty()) {
			return false;
		}

		ParchmentPuzzle puzzle = this.cachedPuzzle.get();
		int cell = this.cellAt(puzzle, mouseX, mouseY);
		if (cell >= 0 && !puzzle.isBlockedCell(cell) && !puzzle.isFixedCell(cell)) {
			// Button 1 erases even in paint mode, and erase mode makes any button erase.
			if (button == 1 || this.eraseMode) {
				this.solution[cell] = -1;
				this.status = Component.translatable("message.shrooms.research.erased");
			} else {
				// With no selected spore the cell keeps its current value; the click is still
				// consumed and the status still updates.
				this.solution[cell] = this.selectedSpore.map(SporeType::ordinal).orElse(this.solution[cell]);
				this.status = puzzle.validate(this.solution) ? Component.translatable("message.shrooms.research.complete") : Component.translatable("message.shrooms.research.connecting", this.filledEditableCells(puzzle), this.editableCells(puzzle));
			}
			return true;
		}

		// Reached for blocked or fixed cells on the board (true, click consumed) and for points
		// off the board (false).
		return cell >= 0;
	}

	private int cellAt(ParchmentPuzzle puzzle, double mouseX, double mouseY) {
		int cellSize = this.cellSize(puzzle);
		int x = this.boardX(puzzle);
		int y = this.boardY();
		// floorDiv keeps positions left of or above the board negative
		int column = Math.floorDiv((int) mouseX - x, cellSize);
		int row = Math.floorDiv((int) mouseY - y, cellSize);
		if (column < 0 || row < 0 || column >= puzzle.gridSize() || row >= puzzle.gridSize()) {
			return -1;
		}

		return row * puzzle.gridSize() + column;
	}

	private void fillCircle(GuiGraphicsExtractor gui, int centerX, int centerY, int radius, int color) {
		for (int y = -radius; y <= radius; y++) {
			// Half-width of each scanline, truncated; the + 1 on the right edge makes it
			// inclusive. For radius 3, the centre row is 7 px wide and the top and bottom rows are
			// 1 px.
			int width = (int) Math.sqrt(radius * radius - y * y);
			gui.fill(centerX - width, centerY + y, centerX + width + 1, centerY + y + 1, color);
		}
	}

	private void drawProgressBar(GuiGraphicsExtractor gui, int x, int y, int width, int height, int value, int max) {
		gui.fill(x, y, x + width, y + height, -12966633);
		// max <= 0 shows a full bar. Otherwise integer division applies: value 3, max 10 and width
		// 36 give 108 / 10 = 10 px.
		int fillWidth = max <= 0 ? width : Math.min(width, Math.max(0, value * width / max));
		// The inner fill is inset 1 px, so widths of 2 or less would leave nothing to draw.
		if (fillWidth > 2) {
			gui.fill(x + 1, y + 1, x + fillWidth - 1, y + height - 1, -8537238);
		}
	}

	private void renderPuzzleTooltip(GuiGraphicsExtractor gui, int mouseX, int mouseY) {
		if (this.cachedPuzzle.isEmpty()) {
			return;
		}

		ParchmentPuzzle puzzle = this.cachedPuzzle.get();
		// The palette tooltip has priority; the board is checked only when the pointer is not over
		// a palette entry.
		Optional<List<Component>> lines = this.paletteTooltip(mouseX, mouseY, puzzle).or(() -> this.boardTooltip(mouseX, mouseY, puzzle));
		lines.ifPresent(tooltip -> this.drawTooltipPanel(gui, tooltip, mouseX + 8, mouseY + 8));
	}

	private Optional<List<Component>> paletteTooltip(int mouseX, int mouseY, ParchmentPuzzle puzzle) {
		int index = this.paletteIndexAt(mouseX, mouseY, puzzle);
		if (index >= 0) {
			SporeType spore = puzzle.palette().get(index);
			// Every palette entry shares the same second line under its name.
			return Optional.of(List.of(Component.literal(spore.displayName()), Component.translatable("message.shrooms.research.paletteTooltip")));
		}
		return Optional.empty();
	}

	private Optional<List<Component>> boardTooltip(int mouseX, int mouseY, ParchmentPuzzle puzzle) {
		int cell = this.cellAt(puzzle, mouseX, mouseY);

		if (cell < 0) {
			return Optional.empty();
		}

		if (puzzle.isBlockedCell(cell)) {
			return Optional.of(List.of(Component.translatable("message.shrooms.research.blockedCell")));
		}

		// The fixed node is looked up by cell in fixedNodes, so the tooltip shows the node's kind
		// and spore.
		Optional<ParchmentPuzzle.FixedNode> fixedNode = puzzle.fixedNodes().stream().filter(node -> node.cell() == cell).findFirst();
		if (fixedNode.isPresent()) {
			ParchmentPuzzle.FixedNode node = fixedNode.get();
			return Optional.of(List.of(Component.translatable("message.shrooms.research.fixedCell", node.kind().name()), Component.literal(node.spore().displayName())));
		}
		// Every other board cell gets a hint that follows the current mode.
		return Optional.of(List.of(Component.translatable(this.eraseMode ? "message.shrooms.research.cellEraseTooltip" : "message.shrooms.research.cellPaintTooltip")));
	}

	private void drawTooltipPanel(GuiGraphicsExtractor gui, List<Component> lines, int x, int y) {
		int width = 0;
		for (Component line : lines) {
			width = Math.max(width, Minecraft.getInstance().font.width(line));
		}
		// Lines are spaced 10 px apart, and the height adds 6 px of padding.
		int height = lines.size() * 10 + 6;
		// The background reaches 3 px left and above the text and 5 px to the right of the widest
		// line.
		gui.fill(x - 3, y - 3, x + width + 5, y + height, -534767854);
		for (int i = 0; i < lines.size(); i++) {
			gui.text(Minecraft.getInstance().font, lines.get(i), x, y + i * 10, -1187136, false);
		}
	}

	/**
	 * Runs every frame. It recomputes positions from the current screen size, shows the buttons
	 * only with a puzzle, and resyncs the erase label with eraseMode.
	 */
	private void updatePuzzleControls() {
		boolean hasPuzzle = this.cachedPuzzle.isPresent();
		if (this.bloomButton != null) {
			this.bloomButton.setX(this.submitX());
			this.bloomButton.setY(this.submitY());
			this.bloomButton.visible = hasPuzzle;
			// Submit is clickable only while the current solution validates.
			this.bloomButton.active = hasPuzzle && this.cachedPuzzle.get().validate(this.solution);
		}

		if (this.resetButton != null) {
			this.resetButton.setX(this.resetX());
			this.resetButton.setY(this.submitY());
			this.resetButton.visible = hasPuzzle;
			this.resetButton.active = hasPuzzle;
		}

		if (this.eraseButton != null) {
			this.eraseButton.setX(this.eraseX());
			this.eraseButton.setY(this.submitY());
			this.eraseButton.visible = hasPuzzle;
			this.eraseButton.active = hasPuzzle;
			this.eraseButton.setMessage(Component.translatable(this.eraseMode ? "message.shrooms.research.paint" : "message.shrooms.research.erase"));
		}
	}

	private int filledEditableCells(ParchmentPuzzle puzzle) {
		int filled = 0;
		// Counts only non-blocked, non-fixed cells holding a spore.
		for (int i = 0; i < this.solution.length; i++) {
			if (!puzzle.isBlockedCell(i) && !puzzle.isFixedCell(i) && this.solution[i] >= 0) {
				filled++;
			}
		}
		return filled;
	}

	private int editableCells(ParchmentPuzzle puzzle) {
		int cells = 0;
		// Counts over the puzzle's expected length, not the solution, so the total stays right
		// even before a solution exists.
		for (int i = 0; i < puzzle.expectedSolutionLength(); i++) {
			if (!puzzle.isBlockedCell(i) && !puzzle.isFixedCell(i)) {
				cells++;
			}
		}
		return cells;
	}

	private void drawLearnedScrollBar(GuiGraphicsExtractor gui) {
		int maxScroll = this.maxLearnedScrollRow();
		// No bar while everything fits. With 10 units there are 3 rows against 4 visible, so no
		// bar is drawn.
		if (maxScroll <= 0) {
			return;
		}
		int trackX = this.learnedViewportRight() + 1;
		int trackTop = this.learnedStartY();
		int trackBottom = this.learnedViewportBottom();
		// With 20 units there are 5 rows: the thumb is max(12, 72 * 4 / 5) = 57 px, travel 15 px,
		// and scroll row 1 puts it 15 px down.
		int thumbHeight = Math.max(12, LEARNED_VIEW_HEIGHT * this.visibleLearnedRows() / this.learnedRows());
		int travel = LEARNED_VIEW_HEIGHT - thumbHeight;
		int thumbTop = trackTop + travel * this.learnedScrollRow / maxScroll;
		gui.fill(trackX, trackTop, trackX + 3, trackBottom, -2010111976);
		gui.fill(trackX, thumbTop, trackX + 3, thumbTop + thumbHeight, -1915506);
	}

	private boolean insidePuzzleButton(double mouseX, double mouseY) {
		// Hidden buttons never count, so clicks where they would sit fall through to the palette,
		// board or drag handling.
		return this.isVisibleButtonUnderMouse(this.bloomButton, mouseX, mouseY)
				|| this.isVisibleButtonUnderMouse(this.resetButton, mouseX, mouseY)
				|| this.isVisibleButtonUnderMouse(this.eraseButton, mouseX, mouseY);
	}

	private boolean isVisibleButtonUnderMouse(Button button, double mouseX, double mouseY) {
		return button != null && button.visible && button.isMouseOver(mouseX, mouseY);
	}

	private void drawPaletteScrollBar(GuiGraphicsExtractor gui, ParchmentPuzzle puzzle) {
		int maxScroll = this.maxPaletteScrollRow(puzzle);
		if (maxScroll <= 0) {
			return;
		}
		int trackX = this.paletteViewportRight() + 1;
		int trackTop = this.paletteY();
		int trackBottom = this.paletteViewportBottom();
		// The thumb is the view height divided by the row count, at least 5 px. With 10 spores
		// there are 2 rows, a 9 px thumb and 9 px of travel.
		int thumbHeight = Math.max(5, PALETTE_VIEW_HEIGHT / this.paletteRows(puzzle));
		int travel = PALETTE_VIEW_HEIGHT - thumbHeight;
		int thumbTop = trackTop + travel * this.paletteScrollRow / maxScroll;
		gui.fill(trackX, trackTop, trackX + 3, trackBottom, -2010111976);
		gui.fill(trackX, thumbTop, trackX + 3, thumbTop + thumbHeight, -1915506);
	}

	private boolean insidePalette(double mouseX, double mouseY) {
		// Always false without a puzzle, so scrolling there goes on to the learned grid or super.
		return this.cachedPuzzle.map(puzzle -> this.inside(mouseX, mouseY, this.paletteX(), this.paletteY(), this.paletteViewportRight() - this.paletteX(), PALETTE_VIEW_HEIGHT)).orElse(false);
	}

	private boolean insideLearnedSpores(double mouseX, double mouseY) {
		return this.inside(mouseX, mouseY, this.learnedStartX(), this.learnedStartY(), this.learnedViewportRight() - this.learnedStartX(), LEARNED_VIEW_HEIGHT);
	}

	private int maxLearnedScrollRow() {
		return Math.max(0, this.learnedRows() - this.visibleLearnedRows());
	}

	private int maxPaletteScrollRow() {
		return this.cachedPuzzle.map(this::maxPaletteScrollRow).orElse(0);
	}

	private int maxPaletteScrollRow(ParchmentPuzzle puzzle) {
		// Only one palette row is visible, so the last row index is the largest scroll value.
		return Math.max(0, this.paletteRows(puzzle) - 1);
	}

	private int learnedRows() {
		// Ceiling division: 9 units give 3 rows.
		return (this.researchPoints.getUnits().size() + LEARNED_COLUMNS - 1) / LEARNED_COLUMNS;
	}

	private int visibleLearnedRows() {
		return LEARNED_VIEW_HEIGHT / LEARNED_CELL;
	}

	private int paletteRows(ParchmentPuzzle puzzle) {
		return (puzzle.palette().size() + PALETTE_COLUMNS - 1) / PALETTE_COLUMNS;
	}

	private int learnedViewportRight() {
		return this.learnedStartX() + LEARNED_COLUMNS * LEARNED_CELL;
	}

	private int learnedViewportBottom() {
		return this.learnedStartY() + LEARNED_VIEW_HEIGHT;
	}

	private int paletteViewportRight() {
		return this.paletteX() + PALETTE_COLUMNS * PALETTE_CELL;
	}

	private int paletteViewportBottom() {
		return this.paletteY() + PALETTE_VIEW_HEIGHT;
	}

	private int paletteIndexAt(double mouseX, double mouseY, ParchmentPuzzle puzzle) {
		// Hit test over the whole visible row. Unlike handlePaletteClick, it also counts the 2 px
		// gaps right of each 16 px tile.
		if (!this.inside(mouseX, mouseY, this.paletteX(), this.paletteY(), this.paletteViewportRight() - this.paletteX(), PALETTE_VIEW_HEIGHT)) {
			return -1;
		}
		int column = ((int) mouseX - this.paletteX()) / PALETTE_CELL;
		int index = this.paletteScrollRow * PALETTE_COLUMNS + column;
		// Column slots beyond the palette size in the last row give -1.
		return index >= 0 && index < puzzle.palette().size() ? index : -1;
	}

	/**
	 * Maps a point in the learned viewport to the unit shown there, adding the scroll offset to
	 * the row. With scroll 1, a point 20 px right and 5 px down is column 1, row 1, index 5. Empty
	 * slots and points outside give SporeUnit.EMPTY.
	 */
	SporeUnit learnedSporeAt(double mouseX, double mouseY) {
		if (!this.insideLearnedSpores(mouseX, mouseY)) {
			return SporeUnit.EMPTY;
		}
		int column = ((int) mouseX - this.learnedStartX()) / LEARNED_CELL;
		int row = ((int) mouseY - this.learnedStartY()) / LEARNED_CELL + this.learnedScrollRow;
		int index = row * LEARNED_COLUMNS + column;
		if (index < 0 || index >= this.researchPoints.getUnits().size()) {
			return SporeUnit.EMPTY;
		}
		return this.researchPoints.getUnits().get(index);
	}

	private int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	private int leftPos() {
        // Centres the image in the current screen size; all layout follows from this, so it tracks
        // resizes.
        return (this.width - this.imageWidth) / 2;
    }

	private int topPos() {
		return (this.height - this.imageHeight) / 2;
	}

	private int learnedStartX() {
		return this.leftPos() + 10;
	}

	private int learnedStartY() {
		return this.topPos() + 30;
	}

	private int boardX(ParchmentPuzzle puzzle) {
		// Shifts the board 4 px right for each step gridSize falls below 7; gridSize 5 starts at
		// leftPos + 110.
		return this.leftPos() + 102 + (7 - puzzle.gridSize()) * 4;
	}

	private int boardY() {
		return this.topPos() + BOARD_Y;
	}

	private int cellSize(ParchmentPuzzle puzzle) {
		// Grids of 6 or more use 8 px cells, smaller grids 9 px.
		return puzzle.gridSize() >= 6 ? 8 : 9;
	}

	private int submitX() {
		return this.leftPos() + 158;
	}

	private int submitY() {
		return this.topPos() + 106;
	}

	private int resetX() {
		return this.leftPos() + 88;
	}

	private int eraseX() {
		return this.leftPos() + 124;
	}

	private int paletteX() {
		return this.leftPos() + PALETTE_X;
	}

	private int paletteY() {
		return this.topPos() + PALETTE_Y;
	}

	public int getImageWidth() {
		return this.imageWidth;
	}

	public int getImageHeight() {
		return this.imageHeight;
	}

	/**
	 * Returns the same SporeAmount the screen reads, not a copy.
	 */
	public SporeAmount getResearchPoints() {
		return this.researchPoints;
	}
}
