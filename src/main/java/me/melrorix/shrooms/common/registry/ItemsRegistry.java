/*
 * Declares the mod's items in a NeoForge deferred register under the "shrooms" namespace and
 * supplies the icon and entries for a creative tab. Each static field holds a supplier that builds
 * its item only when the register fires, so register(IEventBus) must be attached to the mod bus
 * before any DeferredItem.get() is called. Block items come in through registerBlockItem, which
 * records them in a list. creativeTabItems appends that list to the tab after the hand-picked
 * items and the generated broth and spore-flask variants.
 */
package me.melrorix.shrooms.common.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.item.AureaticStaff;
import me.melrorix.shrooms.common.item.BroomItem;
import me.melrorix.shrooms.common.item.CodexMyceliumItem;
import me.melrorix.shrooms.common.item.DiminishroomItem;
import me.melrorix.shrooms.common.item.EnlightenmentStoneItem;
import me.melrorix.shrooms.common.item.FilledSporeFlaskItem;
import me.melrorix.shrooms.common.item.FossilizedMycelium;
import me.melrorix.shrooms.common.item.GnomeGiftItem;
import me.melrorix.shrooms.common.item.HyphaeChalkItem;
import me.melrorix.shrooms.common.item.InitiationScroll;
import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.item.MorphWandItem;
import me.melrorix.shrooms.common.item.PhotophagoBase;
import me.melrorix.shrooms.common.item.PickletruffleItem;
import me.melrorix.shrooms.common.item.SporadicMyceliumMassItem;
import me.melrorix.shrooms.common.item.SporadicParchment;
import me.melrorix.shrooms.common.item.SporeFlaskItem;
import me.melrorix.shrooms.common.item.SporeSpyglassItem;
import me.melrorix.shrooms.common.item.StickySlimyStick;
import me.melrorix.shrooms.common.item.TransferModifierItem;
import me.melrorix.shrooms.common.item.VelvetPlumeItem;
import me.melrorix.shrooms.common.item.broth.Broth;
import me.melrorix.shrooms.common.item.broth.BrothItem;
import me.melrorix.shrooms.common.item.sporesentitivebrush.SporeCompositionResearchBrush;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Many fields here are never read by name; they exist so their entries join ITEMS, and this
 * silences the resulting unused warnings.
 */
@SuppressWarnings("unused")
public class ItemsRegistry {

    /**
     * Every name passed to this register becomes an id in the "shrooms" namespace; registering the
     * same name twice makes DeferredRegister throw.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("shrooms");
    /**
     * The gnome entity type is fetched inside the function, so it is resolved when the register
     * builds the item, not when this class loads; the same string serves as registry name and as
     * the properties id.
     */
    public static final DeferredItem<SpawnEggItem> GNOME_SPAWN_EGG =
            ITEMS.registerItem("my_entity_spawn_egg",
                    properties -> new SpawnEggItem(EntityRegistry.GNOME.get(),
                            properties.setId(Constants.prefixItem("my_entity_spawn_egg"))
                    ));

    /**
     * Debug helper that spawns a broom at the user's feet; it is still a plain Item otherwise.
     */
    public static final DeferredItem<Item> DEBUG_BROOM_SPAWNER = ITEMS.register(
            "debug_broom_spawner",
            () -> new Item(defaultItemProperties()
                    .setId(Constants.prefixItem("debug_broom_spawner"))) {
                // Adds only a side effect; the interaction outcome is whatever the base Item
                // returns.
                @Override
                public InteractionResult use(
                        @Nonnull Level level,
                        @Nonnull Player player,
                        @Nonnull InteractionHand hand) {
                    // The pattern test restricts spawning to the server side and also yields the
                    // ServerLevel that EntityType.spawn requires, so a client-side use spawns
                    // nothing.
                    if (level instanceof ServerLevel serverLevel) {
                        // blockPosition() is the block the player stands in, so the broom appears
                        // at the player's feet rather than where they look.
                        var pos = player.blockPosition();
                        EntityRegistry.BROOM.get().
                                spawn(serverLevel, pos,
                                        EntitySpawnReason.EVENT);
                    }
                    // Delegating to super keeps the default result for a plain item, so the spawn
                    // never changes how the use is reported.
                    return super.use(level, player, hand);
                }
            }
    );

    // A full spore flask.
    public static final DeferredItem<Item> SPORE_FLASK =
            ITEMS.register("spore_flask",
                    () -> new FilledSporeFlaskItem(
                            defaultItemProperties().setId(Constants.prefixItem("spore_flask"))
                                    .component(StorageRegistry.maxSporeAmountDataComponent, 8)
                    ));


    /**
     * Carries the same spore capacity component of 8 as the flasks and is limited to one per
     * stack; the field name drops a letter, but the registry id is "hyphae_chalk".
     */
    public static final DeferredItem<Item> HYPAE_CHALK = ITEMS.register(
            "hyphae_chalk",
            () -> new HyphaeChalkItem(
                    defaultItemProperties().setId(Constants.prefixItem("hyphae_chalk")
                    ).component(StorageRegistry.maxSporeAmountDataComponent, 8).stacksTo(1)));


    // An empty spore flask.
    public static final DeferredItem<Item> EMPTY_SPORE_FLASK =
            ITEMS.register("empty_spore_flask",
                    () -> new SporeFlaskItem(
                            defaultItemProperties().setId(Constants.prefixItem("empty_spore_flask"))
                                    .component(StorageRegistry.maxSporeAmountDataComponent, 8)
                    ));

    /**
     * Limited to one per stack, unlike most items here, which keep the default stack size.
     */
    public static final DeferredItem<Item> CODEX_MYCELIUM =
            ITEMS.register("codex_mycelium",
                    () -> new CodexMyceliumItem(
                            defaultItemProperties().setId(Constants.prefixItem("codex_mycelium"))
                                    .stacksTo(1)
                    ));


    /**
     * Every broth shares this one item; the variant lives in the brothIndex component, which
     * creativeTabItems overwrites per Broth constant.
     */
    public static final DeferredItem<Item> BROTH = ITEMS.register("broth",
            () -> new BrothItem(defaultItemProperties()
                    // Default broth index is 0
                    .component(StorageRegistry.brothIndex, 0)
                    .setId(Constants.prefixItem("broth"))));

    /**
     * Also stamped with brothIndex 0, so the spyglass starts with the same default index a fresh
     * broth has.
     */
    public static final DeferredItem<Item> SPORE_SPYGLASS = ITEMS.register("spore_spyglass",
            () -> new SporeSpyglassItem(defaultItemProperties()
                    .component(StorageRegistry.brothIndex, 0).setId(Constants.prefixItem("spore_spyglass"))));


    /**
     * Declared with its concrete class so callers get a SporeCompositionResearchBrush from get()
     * without a cast; the registry id is "spore_fang".
     */
    public static final DeferredItem<SporeCompositionResearchBrush> SPORE_FANG = ITEMS.register("spore_fang",
            () -> new SporeCompositionResearchBrush(defaultItemProperties()
                    .component(StorageRegistry.brothIndex, 0).setId(Constants.prefixItem("spore_fang"))));

    /**
     * Uses PhotophagoBase with default properties and no extra components.
     */
    public static final DeferredItem<Item> PHOTOPHAGO_BASE = ITEMS.register("photophago_base",
            () -> new PhotophagoBase(defaultItemProperties()
                    .setId(Constants.prefixItem("photophago_base"))));


    /**
     * Typed as AureaticStaff for the same reason as SPORE_FANG.
     */
    public static final DeferredItem<AureaticStaff> AUREATIC_STAFF = ITEMS.register("aureatic_staff",
            () -> new AureaticStaff(defaultItemProperties()
                    .setId(Constants.prefixItem("aureatic_staff"))));


    /**
     * A plain Item with no overridden behaviour; only its id distinguishes it.
     */
    public static final DeferredItem<Item> SPORADIC_CLIPS = ITEMS.register(
            "sporadic_clips",
            () -> new Item(defaultItemProperties().setId(Constants.prefixItem("sporadic_clips")))
    );

    /**
     * FossilizedMycelium with default properties; it is listed in the creative tab below.
     */
    public static final DeferredItem<Item> FOSSILIZED_MYCELIUM = ITEMS.register(
            "fossilized_mycelium",
            () -> new FossilizedMycelium(defaultItemProperties().setId(Constants.prefixItem("fossilized_mycelium")))
    );


    /**
     * Plain item, like SPORADIC_CLIPS.
     */
    public static final DeferredItem<Item> SPORE_SPYGLASS_LENS = ITEMS.register(
            "spore_spyglass_lens",
            () -> new Item(defaultItemProperties().setId(Constants.prefixItem("spore_spyglass_lens")))
    );

    /**
     * The default parchment data names CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY, so any parchment
     * created without its own data, including the creative-tab one, refers to that entry.
     */
    public static final DeferredItem<Item> SPORADIC_PARCHMENT = ITEMS.register(
            "sporadic_parchment",
            () -> new SporadicParchment(defaultItemProperties()
                    .component(StorageRegistry.SPORADIC_PARCHMENT_DATA, new SporadicParchmentData(CodexEntry.CRAFT_INFUNTHINK_CAULDRON_KEY))
                    .setId(Constants.prefixItem("sporadic_parchment")))
    );


    /**
     * registerSimpleItem builds a plain Item with default properties and sets the id itself, so no
     * setId call is needed.
     */
    public static final DeferredItem<Item> CROOKED_TWIG =
            ITEMS.registerSimpleItem("crooked_twig");


    /**
     * VelvetPlumeItem with default properties.
     */
    public static final DeferredItem<Item> VELVET_PLUME = ITEMS.register("velvet_plume", () -> new VelvetPlumeItem(defaultItemProperties().setId(Constants.prefixItem("velvet_plume"))));

    /**
     * Plain item.
     */
    public static final DeferredItem<Item> SPOREBOUNDED_MOSS = ITEMS.register("sporebounded_moss",
            () -> new Item(defaultItemProperties().setId(Constants.prefixItem("sporebounded_moss"))));

    /**
     * Plain item.
     */
    public static final DeferredItem<Item> INERT_RING = ITEMS.register("inert_ring",
            () -> new Item(defaultItemProperties().setId(Constants.prefixItem("inert_ring"))));


    /**
     * durability(1000) also forces the stack size to 1, so each push modifier tracks its own wear;
     * it is the only modifier built from defaultItemProperties, which yields the same fresh
     * Properties as the others' direct construction.
     */
    public static final DeferredItem<Item> PUSH_MODIFIER =
            ITEMS.register("push_modifier",
                    () -> new TransferModifierItem(defaultItemProperties().durability(1000)
                            .setId(Constants.prefixItem("push_modifier")),
                            SporeTransferModifier.Facade.PUSH));


    /**
     * The only modifier that stacks (up to 16) and that has no transfer behaviour (Facade.NONE).
     */
    public static final DeferredItem<Item> BLANK_MODIFIER =
            ITEMS.register("blank_modifier",
                    () -> new TransferModifierItem(
                            new Item.Properties().setId(Constants.prefixItem("blank_modifier")).stacksTo(16),
                            SporeTransferModifier.Facade.NONE));

    /**
     * Wraps Facade.PULL, one per stack.
     */
    public static final DeferredItem<Item> PULL_MODIFIER =
            ITEMS.register("pull_modifier",
                    () -> new TransferModifierItem(
                            new Item.Properties().
                                    setId(Constants.prefixItem("pull_modifier")).
                                    stacksTo(1),
                            SporeTransferModifier.Facade.PULL));

    /**
     * The field is FILTER_MODIFIER but the registry id, and so every reference by name, is
     * "tag_modifier".
     */
    public static final DeferredItem<Item> FILTER_MODIFIER =
            ITEMS.register("tag_modifier",
                    () -> new TransferModifierItem(
                            new Item.Properties().
                                    setId(Constants.prefixItem("tag_modifier")).
                                    stacksTo(1),
                            SporeTransferModifier.Facade.FILTER));

    /**
     * Registered as "void_modifier" with Facade.DISCARD_EXCESS.
     */
    public static final DeferredItem<Item> VOID_MODIFIER =
            ITEMS.register("void_modifier",
                    () -> new TransferModifierItem(
                            new Item.Properties().
                                    setId(Constants.prefixItem("void_modifier")).
                                    stacksTo(1),
                            SporeTransferModifier.Facade.DISCARD_EXCESS));


    /**
     * MorphWandItem, one per stack.
     */
    public static final DeferredItem<Item> MORPH_WAND = ITEMS.register("morph_wand",
            () -> new MorphWandItem(
                    new Item.Properties().
                            setId(Constants.prefixItem("morph_wand")).
                            stacksTo(1)));

    /**
     * Plain item registered by name only.
     */
    public static final DeferredItem<Item> BARK = ITEMS.registerSimpleItem("bark");


    /**
     * Plain item registered by name only.
     */
    public static final DeferredItem<Item> CORK = ITEMS.registerSimpleItem("cork");


    /**
     * Stacks to 16 like BLANK_MODIFIER.
     */
    public static final DeferredItem<Item> DAMPF_KOKEDAMA =
            ITEMS.register("dampf_kokedama",
                    () -> new KokedamaBall(
                            new Item.Properties()
                                    .setId(Constants.prefixItem("dampf_kokedama"))
                                    .stacksTo(16)
                    ));

    /**
     * BroomItem with default properties.
     */
    public static final DeferredItem<Item> BROOM = ITEMS.register("broom",
            () -> new BroomItem(defaultItemProperties().setId(Constants.prefixItem("broom"))));

    /**
     * The id is spelled "enlightment_stone", while the class is EnlightenmentStoneItem; models and
     * recipes must use the id's spelling.
     */
    public static final DeferredItem<Item> ENLIGHTMENT_STONE = ITEMS.register("enlightment_stone",
            () -> new EnlightenmentStoneItem(defaultItemProperties().setId(Constants.prefixItem("enlightment_stone"))));

    /**
     * SporadicMyceliumMassItem with default properties.
     */
    public static final DeferredItem<Item> SPORADIC_MYCELIUM_MASS = ITEMS.register("sporadic_mycelium_mass",
            () -> new SporadicMyceliumMassItem(defaultItemProperties().setId(Constants.prefixItem("sporadic_mycelium_mass"))));

    /**
     * alwaysEdible lets it be eaten on a full hunger bar; the builder sets no nutrition, so its
     * defaults of zero apply.
     */
    public static final DeferredItem<Item> DIMINISHROOM = ITEMS.register("diminishroom",
            () -> new DiminishroomItem(defaultItemProperties().setId(Constants.prefixItem("diminishroom"))
                    .food(new FoodProperties.Builder().alwaysEdible().build())));

    /**
     * Edible on the same terms as DIMINISHROOM.
     */
    public static final DeferredItem<Item> MORPHIC_CACTUS = ITEMS.register("morphic_cactus",
            () -> new MorphicCactusItem(defaultItemProperties().setId(Constants.prefixItem("morphic_cactus"))
                    .food(new FoodProperties.Builder().alwaysEdible().build())));

    /**
     * GnomeGiftItem with default properties.
     */
    public static final DeferredItem<Item> GNOME_GIFT = ITEMS.register("gnome_gift",
            () -> new GnomeGiftItem(defaultItemProperties().setId(Constants.prefixItem("gnome_gift"))));

    /**
     * InitiationScroll with default properties.
     */
    public static final DeferredItem<Item> INITIATION_SCROLL = ITEMS.register("initiation_scroll",
            () -> new InitiationScroll(defaultItemProperties().setId(Constants.prefixItem("initiation_scroll"))));

    /**
     * PickletruffleItem with default properties.
     */
    public static final DeferredItem<Item> PICKLETRUFFLE = ITEMS.register("pickletruffle",
            () -> new PickletruffleItem(defaultItemProperties().setId(Constants.prefixItem("pickletruffle"))));

    /**
     * StickySlimyStick with default properties.
     */
    public static final DeferredItem<Item> STICKY_SLIMY_STICK = ITEMS.register("sticky_slimy_stick",
            () -> new StickySlimyStick(defaultItemProperties().setId(Constants.prefixItem("sticky_slimy_stick"))));

    /**
     * The entries from here on are plain items registered by name alone.
     */
    public static final DeferredItem<Item> AMORPHICSHROOM = ITEMS.registerSimpleItem("amorphicshroom");

    public static final DeferredItem<Item> BINDING_CONTRACT = ITEMS.registerSimpleItem("binding_contract");

    public static final DeferredItem<Item> BUCKLE = ITEMS.registerSimpleItem("buckle");

    public static final DeferredItem<Item> ENTROPY_READING_RING = ITEMS.registerSimpleItem("entropy_reading_ring");

    public static final DeferredItem<Item> GNOMES_ROBE = ITEMS.registerSimpleItem("gnomes_robe");

    public static final DeferredItem<Item> GNOME_BEARD_HAIR = ITEMS.registerSimpleItem("gnome_beard_hair");

    public static final DeferredItem<Item> TINY_ROBE = ITEMS.registerSimpleItem("tiny_robe");

    public static final DeferredItem<Item> WITCHERY_HAT = ITEMS.registerSimpleItem("witchery_hat");

    public static final DeferredItem<Item> WIZARD_HAT = ITEMS.registerSimpleItem("wizard_hat");

    public static final DeferredItem<Item> ZOMBIE_BRAIN = ITEMS.registerSimpleItem("zombie_brain");

    /**
     * Must receive the mod event bus; without it no supplier above ever runs and every get()
     * fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * The tab shows vanilla dirt as its icon rather than one of this mod's items.
     */
    static ItemStack creativeTabIcon() {
        return Blocks.DIRT.asItem().getDefaultInstance();
    }

    /**
     * The tab lists only what is passed here, in this order; entries such as BROOM, DIMINISHROOM
     * or the plain materials from BARK on appear only if added below.
     */
    static void creativeTabItems(
            CreativeModeTab.ItemDisplayParameters params,
            CreativeModeTab.Output output) {


        // Both spawners come first in the tab.
        output.accept(GNOME_SPAWN_EGG);
        output.accept(DEBUG_BROOM_SPAWNER);

        // Only the empty flask is added by reference; filled flasks come from the spore loop
        // further down.
        output.accept(EMPTY_SPORE_FLASK);


        output.accept(CODEX_MYCELIUM);
        output.accept(SPORE_SPYGLASS);
        output.accept(SPORADIC_PARCHMENT);
        output.accept(VELVET_PLUME);
        output.accept(CROOKED_TWIG);
        output.accept(SPORE_FANG);
        output.accept(SPORADIC_CLIPS);
        output.accept(FOSSILIZED_MYCELIUM);
        output.accept(SPORE_SPYGLASS_LENS);
        output.accept(SPOREBOUNDED_MOSS);
        output.accept(INERT_RING);
        output.accept(MORPH_WAND);
        // Listed by its field name; the stack shown carries the default capacity component.
        output.accept(HYPAE_CHALK);

        // One stack per Broth constant: e.g. a constant whose index() is 2 replaces the default
        // brothIndex 0 with 2, so each variant shows as its own entry.
        for (Broth broth: Broth.values()) {
            var item = new ItemStack(BROTH.get());
            item.set(StorageRegistry.brothIndex, broth.index());
            output.accept(item);
        }

        // The modifiers appear blank, push, pull, void, then filter (the "tag_modifier" id).
        output.accept(BLANK_MODIFIER);
        output.accept(PUSH_MODIFIER);
        output.accept(PULL_MODIFIER);
        output.accept(VOID_MODIFIER);
        output.accept(FILTER_MODIFIER);


        // One filled flask per spore type
        var sporeFlask = SPORE_FLASK.get();
        // For each SporeType a fresh flask gets 8 units of that single type, equal to its capacity
        // component of 8, so each tab flask is full.
        for (SporeType spore : SporeType.values()) {
            var stack = new ItemStack(sporeFlask);
            // The container view is taken over the stack, so adding the unit writes into this
            // stack before it is handed to the tab.
            HomogeneousSporeContainer.from(stack).add(new SporeUnit(8, spore));
            output.accept(stack);
        }

        // Block items go last, in registration order; only those recorded by registerBlockItem
        // before the tab is built are included.
        for (var ref : blockItems) {
            var item = new ItemStack(ref.get());
            output.accept(item);
        }
    }

    /**
     * Returns a new builder on each call because Item.Properties is mutable; one shared instance
     * would carry setId and components from one item into the next.
     */
    private static Item.Properties defaultItemProperties() {
        return new Item.Properties();
    }


    //<editor-fold desc="BlocksItems management">
    private static List<DeferredItem<? extends Item>> blockItems = new ArrayList<>();

    /**
     * Must run before ITEMS receives its registration event, since DeferredRegister refuses new
     * entries after that; a name already used here causes a duplicate-registration error.
     */
    public static <T extends Block> void registerBlockItem(String name, Supplier<T> deferredBlock) {
        // The block item gets plain properties and takes the block's name as its item id, with the
        // block resolved through the supplier only when items are built.
        var item = ITEMS.registerSimpleBlockItem(
                name, deferredBlock, new Item.Properties());
        // Recording the entry is what makes the block item show up in creativeTabItems; items
        // registered any other way are not listed.
        blockItems.add(item);
    }
    //</editor-fold>
}
