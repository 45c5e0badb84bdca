/*
 * Builds the two-column pages of codex entries from composable Renderer pieces. A static table
 * maps each entry key to its list of pages, and of() looks that list up. A page draws its title,
 * then gives its left and right Renderer fixed origins. Each Renderer pairs a drawing callback
 * with a hover callback, so a widget's hit test uses the same coordinates it was drawn at.
 * Factories such as craftingRecipe, ritual and cauldronRecipe stack items, images and spore
 * amounts with composite and place them with translatedBy.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import me.melrorix.shrooms.client.layer.spyglass.SporeUnitRenderer;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.entity.GnomeEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.ritual.Ritual;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class BookPage {

    /**
     * Read once when the class is first loaded, so the client instance must already exist then;
     * every text and tooltip call in this class uses it.
     */
    private static final Font font = Minecraft.getInstance().font;
    /**
     * Filled only by the static block below, where a key put twice would keep the later list; the
     * BookPages lists are stored by reference, not copied.
     */
    private static final HashMap<Identifier, List<BookPage>> ENTRY_PAGES_TABLE = new HashMap<>();

    static {
        ENTRY_PAGES_TABLE.put(CodexEntry.DILUTING_KEY, BookPages.DILUTING);
        ENTRY_PAGES_TABLE.put(CodexEntry.SPORE_ESSENCE_KEY, BookPages.SPORE_ESSENCE);
        ENTRY_PAGES_TABLE.put(CodexEntry.JARS_KEY, BookPages.JARS);
        ENTRY_PAGES_TABLE.put(CodexEntry.PIPES_KEY, BookPages.PIPES);
        ENTRY_PAGES_TABLE.put(CodexEntry.FAUCETS_KEY, BookPages.FAUCETS);
        ENTRY_PAGES_TABLE.put(CodexEntry.CODEX_MYCELIUM_KEY, BookPages.CODEX_MYCELIUM);
        ENTRY_PAGES_TABLE.put(CodexEntry.INFUNTHINK_CAULDRON_KEY, BookPages.INFUNTHINK_CAULDRON);
        ENTRY_PAGES_TABLE.put(CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY, BookPages.CRAFT_INFUNTHINK_CAULDRON);
        ENTRY_PAGES_TABLE.put(CodexEntry.SPORADIC_PARCHMENT_KEY, BookPages.SPORADIC_PARCHMENT);
        ENTRY_PAGES_TABLE.put(CodexEntry.KNOWLEDGE_DIGESTER_KEY, BookPages.KNOWLEDGE_DIGESTER);
        ENTRY_PAGES_TABLE.put(CodexEntry.FOSSILIZED_MYCELIUM_CRUST_KEY, BookPages.FOSSILIZED_MYCELIUM_CRUST);
        ENTRY_PAGES_TABLE.put(CodexEntry.GNOMANCY, BookPages.GNOMANCY);
        ENTRY_PAGES_TABLE.put(CodexEntry.MYCELIAL_FOREST_KEY, BookPages.MYCELIAL_FOREST);
        ENTRY_PAGES_TABLE.put(CodexEntry.ENTROPY, BookPages.ENTROPY);
        ENTRY_PAGES_TABLE.put(CodexEntry.CRYSTAL_PERMUTATION, BookPages.CRYSTAL_PERMUTATION);
        ENTRY_PAGES_TABLE.put(CodexEntry.ORGANIC_PERMUTATION, BookPages.ORGANIC_PERMUTATION);
        ENTRY_PAGES_TABLE.put(CodexEntry.DRESS_CODE, BookPages.DRESS_CODE);
        ENTRY_PAGES_TABLE.put(CodexEntry.TINY_ROBE_KEY, BookPages.TINY_ROBE);
        ENTRY_PAGES_TABLE.put(CodexEntry.GNOMES_ROBE_KEY, BookPages.GNOMES_ROBE);
        ENTRY_PAGES_TABLE.put(CodexEntry.WITCHERY_HAT_KEY, BookPages.WITCHERY_HAT);
        ENTRY_PAGES_TABLE.put(CodexEntry.BINDING_CONTRACT_KEY, BookPages.BINDING_CONTRACT);
        ENTRY_PAGES_TABLE.put(CodexEntry.PICKLETRUFFLE_KEY, BookPages.PICKLETRUFFLE);
        ENTRY_PAGES_TABLE.put(CodexEntry.INVOCATION_RITUAL_KEY, BookPages.INVOCATION_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.GEORGE_GHOUL_KEY, BookPages.GEORGE_GHOUL);
        ENTRY_PAGES_TABLE.put(CodexEntry.ENTROPY_READING_RING_KEY, BookPages.ENTROPY_READING_RING);
        ENTRY_PAGES_TABLE.put(CodexEntry.GNOME_TRADING, BookPages.PARLAY);
        ENTRY_PAGES_TABLE.put(CodexEntry.INERT_RING_KEY, BookPages.INERT_RING);
        ENTRY_PAGES_TABLE.put(CodexEntry.LOVE_SPRINKLER_KEY, BookPages.LOVE_SPRINKLER);
        ENTRY_PAGES_TABLE.put(CodexEntry.KETTLE_KEY, BookPages.KETTLE);
        ENTRY_PAGES_TABLE.put(CodexEntry.COVEN_KEY, BookPages.COVEN);
        ENTRY_PAGES_TABLE.put(CodexEntry.SPORE_FANG_KEY, BookPages.SPORE_FANG);
        ENTRY_PAGES_TABLE.put(CodexEntry.DEMONOLOGY_KEY, BookPages.DEMONOLOGY);
        ENTRY_PAGES_TABLE.put(CodexEntry.HYPHAE_CHALK_KEY, BookPages.HYPHAE_CHALK);
        ENTRY_PAGES_TABLE.put(CodexEntry.COGNITION_CATALYST_KEY, BookPages.COGNITION_CATALYST);
        ENTRY_PAGES_TABLE.put(CodexEntry.SET_DAY_RITUAL_KEY, BookPages.SET_DAY_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.SET_MIDNIGHT_RITUAL_KEY, BookPages.SET_MIDNIGHT_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.SET_THUNDERSTORM_KEY, BookPages.SET_THUNDERSTORM_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.SET_CLEAR_WEATHER_KEY, BookPages.SET_CLEAR_WEATHER_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.SET_RAIN_KEY, BookPages.SET_RAIN_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.LIGHTNING_RITUAL_KEY, BookPages.LIGHTNING_RITUAL);
        ENTRY_PAGES_TABLE.put(CodexEntry.MASONRY_KEY, BookPages.MASONRY);
        ENTRY_PAGES_TABLE.put(CodexEntry.AUREATIC_STAFF_KEY, BookPages.AUREATIC_STAFF);
        ENTRY_PAGES_TABLE.put(CodexEntry.STICKY_SLIMY_STICK_KEY, BookPages.STICKY_SLIMY_STICK);
        ENTRY_PAGES_TABLE.put(CodexEntry.FIREBALL_KEY, BookPages.FIREBALL);
        ENTRY_PAGES_TABLE.put(CodexEntry.GNOME_BEARD_HAIR_KEY, BookPages.GNOME_BEARD_HAIR);
        ENTRY_PAGES_TABLE.put(CodexEntry.MORPHIC_CACTUS_KEY, BookPages.MORPHIC_CACTUS);
        ENTRY_PAGES_TABLE.put(CodexEntry.AMORPHICSHROOM_KEY, BookPages.AMORPHICSHROOM);
        ENTRY_PAGES_TABLE.put(CodexEntry.DIMINISHROOM_KEY, BookPages.DIMINISHROOM);
        ENTRY_PAGES_TABLE.put(CodexEntry.BROTH_KEY, BookPages.BROTH);
        ENTRY_PAGES_TABLE.put(CodexEntry.BROTH_OF_STICKYNESS_KEY, BookPages.BROTH_OF_STICKYNESS);
        ENTRY_PAGES_TABLE.put(CodexEntry.BROTH_OF_LOGS_KEY, BookPages.BROTH_OF_LOGS);
        ENTRY_PAGES_TABLE.put(CodexEntry.BROOM_KEY, BookPages.BROOM);
    }

    /**
     * Looks up by the entry's key; an entry with no line in the static block gives null, not an
     * empty list.
     */
    public static List<BookPage> of(CodexEntry entry) {
        return ENTRY_PAGES_TABLE.get(entry.entry());
    }

    private final String title;
    private final Renderer leftSide;
    private final Renderer rightSide;

    BookPage(String title, Renderer leftSide, Renderer rightSide) {
        this.title = title;
        this.leftSide = leftSide;
        this.rightSide = rightSide;
    }

    /**
     * The title sits at (80, 20), and the left and right columns start at x 30 and x 220, both at
     * y 40. renderHover must pass the same origins, or hover hit tests would miss the drawn
     * widgets.
     */
    void render(GuiGraphicsExtractor graphics) {
        graphics.text(font, title, 80, 20, 0x0, false);
        int startY = 40;
        leftSide.render(graphics, 30, startY);
        rightSide.render(graphics, 220, startY);
    }

    void renderHover(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int startY = 40;
        leftSide.renderHover(graphics, 30, startY, mouseX, mouseY);
        rightSide.renderHover(graphics, 220, startY, mouseX, mouseY);
    }

    /**
     * A drawing callback paired with a hover callback, both given an origin that widgets place
     * themselves against. Records are immutable, so the combinators below return new Renderers
     * rather than changing this one.
     */
    record Renderer(Consumer<Renderer.Context> render, Consumer<Renderer.HoverContext> renderHover) {
        /**
         * For widgets without a tooltip, hover does nothing.
         */
        Renderer(Consumer<Context> render) {
            this(render, i -> {
            });
        }

        private record Context(GuiGraphicsExtractor graphics, int x, int y) {

        }

        private record HoverContext(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        }

        /**
         * Wraps both callbacks so they see the origin moved by (x, y), and nested offsets add up.
         * For example, an arrow translatedBy(20, 0) inside a composite translatedBy(50, 0) lands
         * at origin + 70. Mouse coordinates are left unshifted, so hit tests compare them against
         * the moved origin.
         */
        Renderer translatedBy(int x, int y) {
            return new Renderer(context -> this.render.accept(
                    new Context(context.graphics(), context.x() + x, context.y() + y)
            ), context -> this.renderHover.accept(
                    new HoverContext(context.graphics(), context.x() + x, context.y() + y, context.mouseX(), context.mouseY())
            ));
        }

        /**
         * Joins the arguments with newlines into one literal component; the Optional overload does
         * the wrapping.
         */
        static Renderer text(String... message) {
            return text(Optional.of(Component.literal(String.join("\n", List.of(message)))));
        }

        /**
         * An empty Optional draws nothing. Otherwise the text is split into lines at most 180
         * pixels wide and drawn opaque black, each line one font line height below the last. There
         * is no hover.
         */
        static Renderer text(Optional<Component> text) {
            return new Renderer(context -> {
                text.ifPresent(unwrapped -> {
                    List<FormattedCharSequence> lines = font.split(unwrapped, 180);
                    int lineY = context.y;
                    for (FormattedCharSequence line : lines) {
                        context.graphics.text(font, line, context.x(), lineY, 0xFF000000, false);
                        lineY += font.lineHeight;
                    }
                });
            });
        }

        /**
         * Draws a 3x3 grid where each cell is 18 pixels: the 16 pixel item plus a 2 pixel gap.
         * More than nine entries throws. The list passed in is modified, because each missing
         * index from 0 to 8 is appended as air.
         */
        private static Renderer craftingGrid(ArrayList<Pair<Integer, Item>> ingredients) {
            final int lineSeparator = -1715692712;

            if (ingredients.size() > 9) {
                throw new IllegalArgumentException(
                        "Crafting recipe can only have up to 9 ingredients, but got: " + ingredients.size()
                );
            }

            // fill every unused grid slot with air so the whole 3x3 grid is drawn
            List<Integer> indicies = ingredients.stream().map(e -> e.getA()).toList();
            for (int i = 0; i < 9; i++) {
                if (!indicies.contains(i)) {
                    ingredients.add(Pair.of(i, Items.AIR));
                }
            }

            return new Renderer(context -> {
                final int itemWidth = 16;
                final int itemHeight = 16;

                int xOffset = context.x() + itemWidth + 7;
                int yOffset = context.y + 2;

                for (final var ingredient : ingredients) {
                    final var ingredientIndex = ingredient.getA();
                    // Index 5 gives row 1, column 2, so that item is drawn at (x + 36, y + 18).
                    final int yStep = ingredientIndex / 3;
                    final int xStep = ingredientIndex % 3;
                    xOffset = context.x() + (xStep * (itemWidth + 2));
                    yOffset = context.y + (yStep * (itemHeight + 2));

                    switch (ingredientIndex) {
                        case 1, 2 ->
                                context.graphics.fill(xOffset, yOffset, xOffset + 1, yOffset + (3 * (itemHeight + 2)), lineSeparator);
                        case 6, 3 ->
                                context.graphics.fill(xOffset, yOffset, xOffset + (3 * (itemWidth + 2)), yOffset + 1, lineSeparator);
                    }
                    context.graphics.item(new ItemStack(ingredient.getB()), xOffset, yOffset);
                }
            }, context -> {
                final int itemWidth = 16;
                final int itemHeight = 16;

                int xOffset = context.x() + itemWidth + 7;
                int yOffset = context.y + 2;

                for (final var ingredient : ingredients) {
                    final var ingredientIndex = ingredient.getA();
                    final int yStep = ingredientIndex / 3;
                    final int xStep = ingredientIndex % 3;
                    xOffset = context.x() + (xStep * (itemWidth + 2));
                    yOffset = context.y + (yStep * (itemHeight + 2));
                    Item item = ingredient.getB();
                    // Air slots get no tooltip.
                    if (item == Items.AIR) {
                        continue;
                    }
                    ItemStack itemStack = new ItemStack(item);
                    Component component = itemStack.getStyledHoverName();

                    // The hit box is only the 16x16 item square, so the 2 pixel gaps between cells
                    // show nothing.
                    if (context.mouseX() >= xOffset &&
                            context.mouseY() >= yOffset &&
                            context.mouseX() < xOffset + itemWidth &&
                            context.mouseY() < yOffset + itemHeight) {

                        ClientTooltipComponent tooltipComponent = ClientTooltipComponent.create(component.getVisualOrderText());
                        // Unlike item(), this tooltip is anchored to the cell corner instead of
                        // the mouse; the item's tooltip style component is passed along.
                        context.graphics().tooltip(
                                BookPage.font, List.of(tooltipComponent), xOffset, yOffset, DefaultTooltipPositioner.INSTANCE, itemStack.get(DataComponents.TOOLTIP_STYLE)
                        );
                    }
                }
            });
        }

        /**
         * Children draw in argument order, so later ones paint over earlier ones. Each child gets
         * the same hover context and does its own hit test, so overlapping children could each
         * show a tooltip.
         */
        public static Renderer composite(Renderer... craftingGrids) {
            return new Renderer(context -> {
                for (var side : craftingGrids) {
                    side.render.accept(context);
                }
            }).onHover(context -> {
                for (var r : craftingGrids) {
                    r.renderHover.accept(context);
                }
            });
        }

        public static Renderer image(Identifier icon) {
            return image(icon, 16, 16);
        }

        /**
         * Region and declared texture size are both width x height from UV (0, 0), so the whole
         * texture is mapped onto the box. Images have no hover.
         */
        public static Renderer image(Identifier icon, int width, int height) {
            var image = new Renderer(context -> {
                context.graphics.blit(
                        RenderPipelines.GUI_TEXTURED, icon, context.x(), context.y(), 0, 0, width, height, width, height
                );
            });

            return image;
        }

        /**
         * Keeps this render callback and swaps in a new hover callback.
         */
        private Renderer onHover(Consumer<HoverContext> context) {
            return new Renderer(this.render, context);
        }

        /**
         * On hover over the 16x16 item square, shows the item's styled name at the mouse position.
         */
        public static Renderer item(Item resultItem) {
            return new Renderer(context -> {
                context.graphics.item(new ItemStack(resultItem), context.x(), context.y());
            }).onHover((context) -> {
                if(context.mouseX() >= context.x() &&
                        context.mouseY() >= context.y() &&
                        context.mouseX() < context.x() + 16 &&
                        context.mouseY() < context.y() + 16) {
                    ItemStack itemStack = new ItemStack(resultItem);
                    Component component = itemStack.getStyledHoverName();
                    ClientTooltipComponent tooltipComponent = ClientTooltipComponent.create(component.getVisualOrderText());
                    context.graphics().tooltip(BookPage.font, List.of(tooltipComponent), context.mouseX(), context.mouseY(), DefaultTooltipPositioner.INSTANCE, itemStack.get(DataComponents.TOOLTIP_STYLE));
                }
            });
        }

        /**
         * The builder adds (slot index, item) pairs, and slots it leaves out become air. Laid out
         * from the origin are the 54 pixel grid, an arrow at (60, 20), a crafting table under it
         * at (60, 40) and the result at (80, 20).
         */
        public static Renderer craftingRecipe(Item resultItem, Consumer<List<Pair<Integer, Item>>> ingredientsBuilder) {
            var ingredients = new ArrayList<Pair<Integer, Item>>();
            ingredientsBuilder.accept(ingredients);

            var recipe = composite(
                    craftingGrid(ingredients),
                    image(RenderArrow.NEXT_PAGE_HOVER_ICON).translatedBy(60, 20),
                    item(Blocks.CRAFTING_TABLE.asItem()).translatedBy(60, 40),
                    item(resultItem).translatedBy(80, 20)
            );

            return recipe;
        }

        /**
         * Draws nothing; hover is also a no-op through the one-argument constructor.
         */
        public static Renderer empty() {
            return new Renderer(i -> {
            });
        }

        /**
         * Ritual.inputFor may return null, and that or an input without a catalyst yields an empty
         * renderer. Otherwise two rows are drawn. At y 20 come the input spore amounts, an arrow
         * and a rune. At y 60 come a fixed 8 cognition spores at x 40, an arrow at 60, a rune at
         * 80, the previous-page arrow icon at 100 and the catalyst item at 120.
         */
        public static Renderer ritual(Identifier ritualReference) {
            Ritual.Input input = Ritual.inputFor(ritualReference);

            if (input == null || input.catalyst() == null) {
                return empty();
            } else {
                return composite(
                        sporeAmount(input.units()).translatedBy(0, 20),
                        image(RenderArrow.NEXT_PAGE_HOVER_ICON).translatedBy(20, 20),
                        image(RenderArrow.RUNE_ICON).translatedBy(40, 20),
                        item(input.catalyst()).translatedBy(120, 60),
                        image(RenderArrow.NEXT_PAGE_HOVER_ICON).translatedBy(60, 60),
                        image(RenderArrow.PREVIOUS_PAGE_HOVER_ICON).translatedBy(100, 60),
                        sporeAmount(List.of(SporeAmount.fromUnit(new SporeUnit(8, SporeType.COGNITION)))).translatedBy(40, 60),
                        image(RenderArrow.RUNE_ICON).translatedBy(80, 60)
                );
            }
        }

        /**
         * One SporeUnitRenderer shared by every sporeAmount widget.
         */
        private static final SporeUnitRenderer renderer = new SporeUnitRenderer();

        /**
         * Draw and hover both pass the same amounts and origin to the shared renderer, which does
         * its own hit test.
         */
        static Renderer sporeAmount(List<SporeAmount> input) {
            return new Renderer(i -> {
                renderer.drawAmounts(i.graphics, input, i.x(), i.y());
            }).onHover(i -> {
                renderer.drawHover(i.graphics, input, i.x(), i.y(), i.mouseX(), i.mouseY());
            });
        }

        /**
         * Before the outer 50 pixel shift, the input sits at (0, 0) and the output at (40, 0). The
         * arrow is at (20, 0), with the spore amount above it at (20, -20) and the cauldron below
         * at (20, 20). The negative offset draws above the column's start y.
         */
        public static Renderer cauldronRecipe(
                SporeAmount sporeAmount,
                Item input,
                Item output
        ) {
            return composite(
                    item(input),
                    image(RenderArrow.NEXT_PAGE_HOVER_ICON).translatedBy(20, 0),
                    sporeAmount(List.of(sporeAmount)).translatedBy(20, -20),
                    item(BlockRegistry.MAGIC_CAULDRON.get().asItem()).translatedBy(20, 20),
                    item(output).translatedBy(40, 0)
            ).translatedBy(50, 0);
        }

        /**
         * Entry points used by BookPage: they wrap the arguments in a context and invoke the
         * stored callback.
         */
        public void renderHover(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
            this.renderHover.accept(new HoverContext(graphics, x, y, mouseX, mouseY));
        }

        public void render(GuiGraphicsExtractor graphics, int x, int y) {
            this.render(new Context(graphics, x, y));
        }

        private void render(Context context) {
            render.accept(context);
        }

        public static Renderer nyi(Renderer composite) {
            return empty();
        }

        /**
         * Before the outer 50 pixel shift, the paper sits at (-10, 0) with the gnome entity drawn
         * over it at (-15, 0). The input is at (20, -20), the arrow at (40, 30) and the output at
         * (60, 30).
         */
        public static Renderer gnomeRecipe(
                Item input,
                Item paper,
                Item output
        ) {
            return composite(
                    item(paper).translatedBy(-10, 0),
                    item(input).translatedBy(20, -20),
                    entity(EntityRegistry.GNOME.get()).translatedBy(-15, 0),
                    item(output).translatedBy(60, 30),
                    image(RenderArrow.NEXT_PAGE_HOVER_ICON).translatedBy(40, 30)
            ).translatedBy(50, 0);
        }

        /**
         * Delegates to GuiEntityHelper at the context origin; the entity has no hover.
         */
        private static Renderer entity(EntityType<GnomeEntity> entityType) {
            return new Renderer(context -> {
                GuiEntityHelper.renderEntityTypeInGui(context.graphics(), context.x(), context.y(), entityType);
            });
        }
    }

}
