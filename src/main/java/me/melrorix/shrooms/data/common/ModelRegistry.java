/*
 * Generates the mod's block-state definitions, block models and item model definitions during data
 * generation. The provider calls registerModels once with both generator sets. That method handles
 * the plain cases inline and passes each special block to a private helper. Each helper writes
 * model files through modelOutput and the matching definitions through blockStateOutput or
 * itemModelOutput. OBJ-backed blocks share one pattern: a texture mapping that ignores the block,
 * an ExtendedModelTemplateBuilder with an ObjModelBuilder loader, and a single-variant block state
 * that points at the created model. The material helpers turn paths into Materials for those
 * mappings.
 */
package me.melrorix.shrooms.data.common;

import com.geckolib.renderer.internal.GeckolibItemSpecialRenderer;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;

import net.minecraft.client.color.item.CustomModelDataSource;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.SpecialModelWrapper;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.loaders.ObjModelBuilder;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

public class ModelRegistry extends ModelProvider {
    /**
     * Locations of the OBJ meshes that the custom loaders read. Each is handed to
     * ObjModelBuilder.modelLocation, so it names the .obj file itself, not a JSON model.
     */
    private static final Identifier AUREATIC_CHANNEL_MODEL = Constants.prefix("models/block/aureatic_channel.obj");
    private static final Identifier CONDENSER_MODEL = Constants.prefix("models/block/kettle.obj");
    private static final Identifier SPORE_VESSEL_MODEL = Constants.prefix("models/block/spore_vessel.obj");
    private static final Identifier PHOTOPHAGO_MODEL = Constants.prefix("models/block/photophago.obj");
    private static final Identifier GNOME_HUT_MODEL = Constants.prefix("models/block/gnome_hut.obj");
    private static final Identifier LOVE_SPRINKLER_MODEL = Constants.prefix("models/block/love_sprinkler.obj");
    /**
     * Texture slots that carry the slot's name into generated models. STEM, CAP, LANTERN and CHAIN
     * are declared here and are not referenced by any method shown.
     */
    private static final TextureSlot STEM = TextureSlot.create("stem");
    private static final TextureSlot CAP = TextureSlot.create("cap");
    private static final TextureSlot LANTERN = TextureSlot.create("lantern");
    private static final TextureSlot CHAIN = TextureSlot.create("chain");
    /**
     * Slots of the condenser's OBJ model. registerCondenser both fills and requires each of these
     * eight, so any slot added here must be added in both chains.
     */
    private static final TextureSlot KETTLE_COPPER = TextureSlot.create("copper");
    private static final TextureSlot KETTLE_EDGE = TextureSlot.create("edge");
    private static final TextureSlot KETTLE_GLASS = TextureSlot.create("glass");
    private static final TextureSlot KETTLE_LIQUID = TextureSlot.create("liquid");
    private static final TextureSlot KETTLE_DARK = TextureSlot.create("dark");
    private static final TextureSlot KETTLE_VINE = TextureSlot.create("vine");
    private static final TextureSlot KETTLE_PHIAL = TextureSlot.create("phial");
    private static final TextureSlot KETTLE_BLUE = TextureSlot.create("blue");
    private static final Identifier KNOWLEDGE_DIGESTER_MODEL = Constants.prefix("models/block/knowledge_digester.obj");


    /**
     * Passes "shrooms" to ModelProvider as the namespace this provider works under.
     */
    public ModelRegistry(PackOutput output) {
        super(output, "shrooms");
    }

    /**
     * Writes every item and block model for the mod. The simple cases are inline, and the
     * multi-part or OBJ blocks are left to the register helpers, which share the same generator
     * outputs.
     */
    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // generateFlatItem writes a FLAT_ITEM model at the item's own location, with layer0 taken
        // from the texture of the same name, and registers a plain item definition for it.
        itemModels.generateFlatItem(ItemsRegistry.CROOKED_TWIG.get(), ModelTemplates.FLAT_ITEM);

        itemModels.generateFlatItem(ItemsRegistry.BARK.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.CORK.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.INITIATION_SCROLL.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.GNOME_SPAWN_EGG.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.EMPTY_SPORE_FLASK.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.CODEX_MYCELIUM.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.DEBUG_BROOM_SPAWNER.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.BROTH.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.ENLIGHTMENT_STONE.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPORE_SPYGLASS.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPORE_FANG.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.VELVET_PLUME.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPORADIC_PARCHMENT.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPORADIC_CLIPS.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.FOSSILIZED_MYCELIUM.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPOREBOUNDED_MOSS.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPORADIC_MYCELIUM_MASS.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.AMORPHICSHROOM.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.ZOMBIE_BRAIN.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.SPORE_SPYGLASS_LENS.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.INERT_RING.get(), ModelTemplates.FLAT_ITEM);

        // Builds the flat model by hand so the gift item can use the enlightment_stone texture
        // under its own model location. The returned identifier then goes into a cuboid wrapper
        // with no transformation and an empty tint list.
        var modelLocation = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(ItemsRegistry.GNOME_GIFT.get()), TextureMapping.layer0(new Material(Constants.prefix("item/enlightment_stone"))), itemModels.modelOutput);
        itemModels.itemModelOutput.accept(ItemsRegistry.GNOME_GIFT.get(), new CuboidItemModelWrapper.Unbaked(modelLocation, Optional.empty(), List.of()));

        itemModels.generateFlatItem(ItemsRegistry.PUSH_MODIFIER.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.BLANK_MODIFIER.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.PULL_MODIFIER.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.VOID_MODIFIER.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.FILTER_MODIFIER.get(), ModelTemplates.FLAT_ITEM);

        itemModels.generateFlatItem(ItemsRegistry.DAMPF_KOKEDAMA.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.BROOM.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.BUCKLE.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.WIZARD_HAT.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.WITCHERY_HAT.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.TINY_ROBE.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.GNOMES_ROBE.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.BINDING_CONTRACT.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.ENTROPY_READING_RING.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.PICKLETRUFFLE.get(), ModelTemplates.FLAT_ITEM);
        itemModels.generateFlatItem(ItemsRegistry.MORPH_WAND.get(), ModelTemplates.FLAT_ITEM);

        // Same manual path as the gift, with each item pointing at its own texture. The model and
        // definition are written explicitly rather than through generateFlatItem.
        var beardHairModel = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(ItemsRegistry.GNOME_BEARD_HAIR.get()), TextureMapping.layer0(new Material(Constants.prefix("item/gnome_beard_hair"))), itemModels.modelOutput);
        itemModels.itemModelOutput.accept(ItemsRegistry.GNOME_BEARD_HAIR.get(), new CuboidItemModelWrapper.Unbaked(beardHairModel, Optional.empty(), List.of()));

        var diminishroomModel = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(ItemsRegistry.DIMINISHROOM.get()), TextureMapping.layer0(new Material(Constants.prefix("item/diminishroom"))), itemModels.modelOutput);
        itemModels.itemModelOutput.accept(ItemsRegistry.DIMINISHROOM.get(), new CuboidItemModelWrapper.Unbaked(diminishroomModel, Optional.empty(), List.of()));

        // The cactus item uses the default-namespace cactus_side texture. It is the only manual
        // flat item with a tint: CustomModelDataSource(0, -1) colours tint index 0 from custom
        // model data entry 0, and falls back to -1 when that entry is absent.
        var smallCactusBlock = ModelTemplates.FLAT_ITEM.create(ModelLocationUtils.getModelLocation(ItemsRegistry.MORPHIC_CACTUS.get()), TextureMapping.layer0(new Material(Identifier.withDefaultNamespace("block/cactus_side"))), itemModels.modelOutput);
        itemModels.itemModelOutput.accept(ItemsRegistry.MORPHIC_CACTUS.get(), new CuboidItemModelWrapper.Unbaked(smallCactusBlock, Optional.empty(), Stream.of(new CustomModelDataSource(0, -1)).toList()));

        // Only a block-state file is written: it points at block/magic_cauldron with UV lock off,
        // and no model is created for that location here.
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(BlockRegistry.MAGIC_CAULDRON.get(), BlockModelGenerators.variant(new Variant(Constants.prefix("block/magic_cauldron")).withUvLock(false))));

        // createTrivialCube makes a cube_all model whose texture has the same name as the block,
        // plus a single-variant block state.
        blockModels.createTrivialCube(BlockRegistry.RESEARCH_TABLE.get());


        // Both blocks get the carpet template, with textures derived from the block itself.
        registerCarpetLike(blockModels, BlockRegistry.MYCELIAL_PAD.get());
        registerCarpetLike(blockModels, BlockRegistry.HYPHAE_RUNE.get());


        blockModels.createTrivialCube(BlockRegistry.FOSSILIZED_MYCELIUM_CRUST.get());
        registerFulcrito(blockModels);
        blockModels.createTrivialCube(BlockRegistry.HARMIONIC_GLASS.get());
        blockModels.createTrivialCube(BlockRegistry.BLOCK_OF_BRAIN.get());

        // One SporeColor tint source per SporeType, in the enum's declaration order, so tint index
        // i takes the colour of SporeType.values()[i]. For example, with three spore types, layers
        // tinted 0, 1 and 2 follow the first, second and third constant. Reordering or adding
        // constants shifts which layer gets which colour. No template is run for this model
        // location; the definition only refers to it.
        itemModels.itemModelOutput.accept(ItemsRegistry.SPORE_FLASK.get(), new CuboidItemModelWrapper.Unbaked(ModelLocationUtils.getModelLocation(ItemsRegistry.SPORE_FLASK.get()), Optional.empty(),
                Stream.of(SporeType.values()).map(SporeType::color).map(SporeColor::new).toList()));
        // Refers directly to item/sticky_slimy_stick and gives it a single tint source at index 0.
        itemModels.itemModelOutput.accept(ItemsRegistry.STICKY_SLIMY_STICK.get(), new CuboidItemModelWrapper.Unbaked(Constants.prefix("item/sticky_slimy_stick"), Optional.empty(),
                Stream.of(new PredominantPrimalSporeColor()).toList()));

        // Each helper writes its block's model and block state. Apart from
        // registerKnowledgeDigester, they register no item model here.
        registerCondenser(blockModels);
        registerSporeVessel(blockModels);
        registerPhotophago(blockModels);
        registerKnowledgeDigester(blockModels);
        registerAureaticChannel(blockModels);
        registerAurealisVeil(blockModels);
        registerGnomeHut(blockModels);
        registerLoveSprinkler(blockModels);

        registerMycelialTreeBlocks(blockModels);

        // Both items render through the Geckolib special renderer. The identifier passed is the
        // base model the wrapper uses alongside that renderer.
        itemModels.itemModelOutput.accept(ItemsRegistry.AUREATIC_STAFF.get(), new SpecialModelWrapper.Unbaked(Constants.prefix("item/aureatic_staff"), Optional.empty(), new GeckolibItemSpecialRenderer.Unbaked()));

        itemModels.itemModelOutput.accept(ItemsRegistry.PHOTOPHAGO_BASE.get(), new SpecialModelWrapper.Unbaked(Constants.prefix("item/photophago_base"), Optional.empty(), new GeckolibItemSpecialRenderer.Unbaked()));

    }

    /**
     * The log lambda ignores the block, so the side texture is always mycelial_log and the end
     * texture mycelial_log_top. createAxisAlignedPillarBlock then writes a block state that
     * rotates this column model by axis.
     */
    private void registerMycelialTreeBlocks(BlockModelGenerators blockModels) {
        var logProvider = TexturedModel.<Block>createDefault(ignored -> TextureMapping.column(material("block/mycelial_log"), material("block/mycelial_log_top")), ModelTemplates.CUBE_COLUMN);
        blockModels.createAxisAlignedPillarBlock(BlockRegistry.MYCELIAL_LOG.get(), logProvider);

        var cap = BlockRegistry.MYCELIAL_CAP.get();
        // All slab models take the cap's own cube texture, and forceAllTranslucent marks every
        // material in the mapping as translucent.
        var textures = TextureMapping.cube(cap).forceAllTranslucent();
        var bottom = ModelTemplates.SLAB_BOTTOM.create(cap, textures, blockModels.modelOutput);
        var top = ModelTemplates.SLAB_TOP.create(cap, textures, blockModels.modelOutput);
        // The bottom slab model is written at the block's default location and the top slab adds
        // "_top". The full cube therefore needs its own "_double" suffix, or it would be written
        // to the same location as the bottom slab.
        var full = ModelTemplates.CUBE_ALL.createWithSuffix(cap, "_double", textures, blockModels.modelOutput);
        blockModels.blockStateOutput.accept(BlockModelGenerators.createSlab(cap, BlockModelGenerators.plainVariant(bottom), BlockModelGenerators.plainVariant(top), BlockModelGenerators.plainVariant(full)));
        // The cap item displays the bottom-slab model.
        blockModels.registerSimpleItemModel(cap, bottom);
    }

    /**
     * Refers to a model at block/fulcrito without generating it. The block state and the item
     * definition both point at that same identifier.
     */
    private void registerFulcrito(BlockModelGenerators blockModels) {
        var block = BlockRegistry.FULCRITO.get();
        var model = Constants.prefix("block/fulcrito");
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(block, BlockModelGenerators.variant(new Variant(model))));
        blockModels.registerSimpleItemModel(block, model);
    }

    /**
     * The mapping ignores its block argument and fills both slots with block/love_sprinkler. Each
     * required slot is looked up in the mapping when the model is created, so a slot left out of
     * the put chain would stop generation.
     */
    private void registerLoveSprinkler(BlockModelGenerators blockModels) {
        var block = BlockRegistry.LOVE_SPRINKLER.get();
        var model = TexturedModel.createDefault(ignored ->
                                new TextureMapping()
                                        .put(TextureSlot.TEXTURE, material("block/love_sprinkler"))
                                        .put(TextureSlot.PARTICLE, material("block/love_sprinkler")),
                        ExtendedModelTemplateBuilder.builder()
                                .customLoader(ObjModelBuilder::new, loader -> loader.modelLocation(LOVE_SPRINKLER_MODEL))
                                .requiredTextureSlot(TextureSlot.TEXTURE)
                                .requiredTextureSlot(TextureSlot.PARTICLE).build())
                .create(block, blockModels.modelOutput);

        // create(...) wrote the model at the block's default location, and the single variant
        // reuses that returned identifier.
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(block, BlockModelGenerators.variant(new Variant(model))));
    }

    /**
     * Builds a carpet model for any block passed in, then a block state with that one variant. No
     * item model is written.
     */
    private void registerCarpetLike(BlockModelGenerators blockModels, Block block) {
        var id = TexturedModel.CARPET.get(block).create(block, blockModels.modelOutput);
        var multivariant = BlockModelGenerators.plainVariant(id);
        blockModels.blockStateOutput.accept(BlockModelGenerators.createSimpleBlock(block, multivariant));
    }

    private void registerPhotophago(BlockModelGenerators blockModels) {
        var photophago = BlockRegistry.PHOTOPHAGO.get();
        // The same OBJ pattern as the love sprinkler, with photophago textures and
        // PHOTOPHAGO_MODEL as the mesh.
        var model = TexturedModel.createDefault(i -> new TextureMapping()
                        .put(TextureSlot.TEXTURE, material("block/photophago"))
                        .put(TextureSlot.PARTICLE, material("block/photophago")),
                ExtendedModelTemplateBuilder.builder()
                        .customLoader(ObjModelBuilder::new, loader -> loader.modelLocation(PHOTOPHAGO_MODEL))
                        .requiredTextureSlot(TextureSlot.TEXTURE)
                        .requiredTextureSlot(TextureSlot.PARTICLE)
                        .build()
        ).create(photophago, blockModels.modelOutput);

        var variant = new Variant(model);
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(photophago, BlockModelGenerators.variant(variant)));
    }

    private void registerGnomeHut(BlockModelGenerators blockModels) {
        var gnomeHut = BlockRegistry.GNOME_HUT.get();

        // The GROUND display transform is scaled by 10 for dropped or ground-rendered views. The
        // loader flips the V texture coordinate and turns off automatic culling for this mesh.
        var model = TexturedModel.createDefault(ignored ->
                                new TextureMapping()
                                        .put(TextureSlot.TEXTURE, material("block/gnome_hut"))
                                        .put(TextureSlot.PARTICLE, material("block/gnome_hut")),
                        ExtendedModelTemplateBuilder.builder()
                                .transform(ItemDisplayContext.GROUND, o -> o.scale(10f))
                                .customLoader(() -> new ObjModelBuilder().flipV(true).automaticCulling(false), loader -> loader.modelLocation(GNOME_HUT_MODEL))
                                .requiredTextureSlot(TextureSlot.TEXTURE)
                                .requiredTextureSlot(TextureSlot.PARTICLE).build())
                .create(gnomeHut, blockModels.modelOutput);

        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(gnomeHut, BlockModelGenerators.variant(new Variant(model))));
    }

    private void registerSporeVessel(BlockModelGenerators blockModels) {
        var sporeVessel = BlockRegistry.SPORE_VESSEL.get();
        // Unlike the other OBJ blocks, both materials are created with the translucent flag set.
        var model = TexturedModel.createDefault(i -> new TextureMapping()
                        .put(TextureSlot.TEXTURE, material("block/spore_vessel", true))
                        .put(TextureSlot.PARTICLE, material("block/spore_vessel", true)),
                ExtendedModelTemplateBuilder.builder()
                        .customLoader(ObjModelBuilder::new, loader -> loader.modelLocation(SPORE_VESSEL_MODEL))
                        .requiredTextureSlot(TextureSlot.TEXTURE)
                        .requiredTextureSlot(TextureSlot.PARTICLE)
                        .build()
        ).create(sporeVessel, blockModels.modelOutput);

        var variant = new Variant(model);
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(sporeVessel, BlockModelGenerators.variant(variant)));
    }

    private void registerCondenser(BlockModelGenerators blockModels) {
        var kettle = BlockRegistry.CONDENSER.get();
        // The particle slot reuses the copper texture. Every custom slot maps to a block/kettle_
        // texture of the same suffix, for example edge to block/kettle_edge.
        var model = TexturedModel.createDefault(i -> new TextureMapping()
                        .put(TextureSlot.PARTICLE, material("block/kettle_copper"))
                        .put(KETTLE_COPPER, material("block/kettle_copper"))
                        .put(KETTLE_EDGE, material("block/kettle_edge"))
                        .put(KETTLE_GLASS, material("block/kettle_glass"))
                        .put(KETTLE_LIQUID, material("block/kettle_liquid"))
                        .put(KETTLE_DARK, material("block/kettle_dark"))
                        .put(KETTLE_VINE, material("block/kettle_vine"))
                        .put(KETTLE_PHIAL, material("block/kettle_phial"))
                        .put(KETTLE_BLUE, material("block/kettle_blue")),
                ExtendedModelTemplateBuilder.builder()
                        .customLoader(ObjModelBuilder::new, loader -> loader.modelLocation(CONDENSER_MODEL))
                        .requiredTextureSlot(TextureSlot.PARTICLE)
                        .requiredTextureSlot(KETTLE_COPPER)
                        .requiredTextureSlot(KETTLE_EDGE)
                        .requiredTextureSlot(KETTLE_GLASS)
                        .requiredTextureSlot(KETTLE_LIQUID)
                        .requiredTextureSlot(KETTLE_DARK)
                        .requiredTextureSlot(KETTLE_VINE)
                        .requiredTextureSlot(KETTLE_PHIAL)
                        .requiredTextureSlot(KETTLE_BLUE)
                        .build()
        ).create(kettle, blockModels.modelOutput);

        // The model is created at the condenser block's default location; the variant dispatches
        // every state to it.
        var variant = new Variant(model);
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(kettle, BlockModelGenerators.variant(variant)));
    }


    /**
     * Same loader settings as the gnome hut, V flip and no automatic culling, but without the
     * ground transform.
     */
    private void registerAureaticChannel(BlockModelGenerators blockModels) {
        var aureaticChannel = BlockRegistry.AUREATIC_CHANNEL.get();
        var model = TexturedModel.createDefault(i -> new TextureMapping()
                        .put(TextureSlot.TEXTURE, material("block/aureatic_channel"))
                        .put(TextureSlot.PARTICLE, material("block/aureatic_channel")),
                ExtendedModelTemplateBuilder.builder()
                        .customLoader(() -> new ObjModelBuilder().flipV(true).automaticCulling(false), loader -> loader.modelLocation(AUREATIC_CHANNEL_MODEL))
                        .requiredTextureSlot(TextureSlot.TEXTURE)
                        .requiredTextureSlot(TextureSlot.PARTICLE).build()
        ).create(aureaticChannel, blockModels.modelOutput);

        var variant = new Variant(model);
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(aureaticChannel, BlockModelGenerators.variant(variant)));
    }

    /**
     * Only a block state pointing at the existing block/aurealis_veil model is written; no model
     * file is created here.
     */
    private void registerAurealisVeil(BlockModelGenerators blockModels) {
        var model = Constants.prefix("block/aurealis_veil");
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(BlockRegistry.AUREALIS_VEIL.get(), BlockModelGenerators.variant(new Variant(model))));
    }

    /**
     * Shorthand for a non-translucent Material in the mod's namespace. All texture paths in this
     * provider go through it unless translucency is needed.
     */
    private static Material material(String path) {
        return material(path, false);
    }

    /**
     * Builds a Material in the default namespace instead of the mod's, always non-translucent.
     */
    private static Material vanillaMaterial(String path) {
        return new Material(Identifier.withDefaultNamespace(path), false);
    }

    /**
     * Combines Constants.prefix(path) with the given translucency flag. It is the single place
     * where mod-namespaced Materials are created.
     */
    private static Material material(String path, boolean translucent) {
        return new Material(Constants.prefix(path), translucent);
    }


    /**
     * The controller and the casing part are handled together, and both block states end at the
     * same empty model.
     */
    private void registerKnowledgeDigester(BlockModelGenerators blockModels) {
        var controller = BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get();

        // The OBJ model is generated, but the block states point at the empty model
        TexturedModel.createDefault(i -> new TextureMapping()
                        .put(TextureSlot.TEXTURE, material("block/knowledge_digester_goo"))
                        .put(TextureSlot.PARTICLE, material("block/knowledge_digester_goo")),
                ExtendedModelTemplateBuilder.builder()
                        .customLoader(() -> new ObjModelBuilder().flipV(true).automaticCulling(false), loader -> loader.modelLocation(KNOWLEDGE_DIGESTER_MODEL))
                        .requiredTextureSlot(TextureSlot.TEXTURE)
                        .requiredTextureSlot(TextureSlot.PARTICLE).build()
        ).create(controller, blockModels.modelOutput);

        // Every controller state resolves to block/knowledge_digester_empty. No item model is
        // registered for the controller here.
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(controller, BlockModelGenerators.variant(new Variant(Constants.prefix("block/knowledge_digester_empty")))));


        var casing = BlockRegistry.KNOWLEDGE_DIGESTER_PART.get();
        // The casing uses the same empty model as the controller, and its item uses that model too.
        blockModels.blockStateOutput.accept(MultiVariantGenerator.dispatch(casing, BlockModelGenerators.variant(new Variant(Constants.prefix("block/knowledge_digester_empty")))));
        // The casing item uses the same empty model identifier as both block states.
        blockModels.registerSimpleItemModel(casing, Constants.prefix("block/knowledge_digester_empty"));

    }
}
