/*
 * Registers the mod's blocks and block entity types under the "shrooms" namespace and hands both
 * registers to the mod event bus. Each block goes through registerBlock, which also passes the
 * same name and holder to ItemsRegistry so a block item is registered alongside it. Each block
 * entity type is tied to its block by a supplier that calls get() on the block holder, so the
 * block is looked up only when the block entity registry is filled, not while this class
 * initializes. Nothing is registered with the game until register(bus) is called.
 */
package me.melrorix.shrooms.common.registry;

import java.util.function.Function;
import java.util.function.Supplier;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.block.AurealisVeil;
import me.melrorix.shrooms.common.block.AureaticChannel;
import me.melrorix.shrooms.common.block.Condenser;
import me.melrorix.shrooms.common.block.GnomeHut;
import me.melrorix.shrooms.common.block.HyphaeRune;
import me.melrorix.shrooms.common.block.KnowledgeDigesterControllerBlock;
import me.melrorix.shrooms.common.block.KnowledgeDigesterPartBlock;
import me.melrorix.shrooms.common.block.KnowledgeDigesterSourceBlock;
import me.melrorix.shrooms.common.block.LoveSprinkler;
import me.melrorix.shrooms.common.block.MagicCauldron;
import me.melrorix.shrooms.common.block.MycelialPad;
import me.melrorix.shrooms.common.block.Photophago;
import me.melrorix.shrooms.common.block.ResearchTable;
import me.melrorix.shrooms.common.block.SporeVessel;
import me.melrorix.shrooms.common.entity.AurealisVeilEntity;
import me.melrorix.shrooms.common.entity.AureaticChannelEntity;
import me.melrorix.shrooms.common.entity.CondenserEntity;
import me.melrorix.shrooms.common.entity.GnomeHutEntity;
import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterBlockEntity;
import me.melrorix.shrooms.common.entity.KnowledgeDigesterPartBlockEntity;
import me.melrorix.shrooms.common.entity.LoveSprinklerEntity;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.entity.ResearchTableEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BlockRegistry {

    /**
     * Kept private, so its entries reach the game only through register(bus) at the bottom of the
     * class.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "shrooms");

    /**
     * Must stay above every registerBlock call: static fields initialize from top to bottom, so if
     * this field came later, registerBlock would find it still null.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("shrooms");
    /**
     * Only a key: which blocks carry this tag is decided by data files, not by code here.
     */
    public static final TagKey<Block> KNOWLEDGE_DIGESTER_SLIMES = TagKey.create(Registries.BLOCK, Constants.prefix("knowledge_digester_slimes"));

    /**
     * The factory receives the identifier chosen by the register and stamps it onto the properties
     * through setId, because the block constructor reads its id from the properties. Every block
     * below repeats this step. The light lambda ignores the state, so the vessel always emits
     * level 3.
     */
    public static final DeferredBlock<SporeVessel> SPORE_VESSEL = registerBlock("spore_vessel", res -> new SporeVessel(BlockBehaviour.Properties.of()
            .noOcclusion()
            .lightLevel(state -> 3)
            .setId(ResourceKey.create(Registries.BLOCK, res))));
    /**
     * Emits full light, level 15, in every state.
     */
    public static final DeferredBlock<Block> HARMIONIC_GLASS = registerBlock("harmionic_glass", res -> new Block(BlockBehaviour.Properties.of()
            .noOcclusion()
            .lightLevel(state -> 15)
            .setId(ResourceKey.create(Registries.BLOCK, res))));
    /**
     * The one-argument strength sets hardness and blast resistance to the same value, 1.
     */
    public static final DeferredBlock<Block> HYPHAE_RUNE = registerBlock("hyphae_rune", res -> new HyphaeRune(BlockBehaviour.Properties.of()
            .strength(1f)
            .noOcclusion()
            .setId(ResourceKey.create(Registries.BLOCK, res))));
    /**
     * Hardness 1.5 and blast resistance 6. Because of requiresCorrectToolForDrops, breaking it
     * without a suitable tool drops nothing.
     */
    public static final DeferredBlock<Block> MAGIC_CAULDRON = registerBlock("magic_cauldron", res -> new MagicCauldron(BlockBehaviour.Properties.of()
            .noOcclusion()
            .noTerrainParticles()
            .strength(1.5f, 6f)
            .requiresCorrectToolForDrops()
            .setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * noTerrainParticles stops the block's texture particles from appearing when entities land on
     * it or run across it.
     */
    public static final DeferredBlock<Block> RESEARCH_TABLE = registerBlock("research_table", res -> new ResearchTable(BlockBehaviour.Properties.of()
            .noOcclusion()
            .noTerrainParticles().setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * Registered under the name "kettle" although the field is CONDENSER, so the block and its
     * item ids use "kettle".
     */
    public static final DeferredBlock<Block> CONDENSER = registerBlock("kettle", res -> new Condenser(BlockBehaviour.Properties.of()
            .noOcclusion()
            .noTerrainParticles().setId(ResourceKey.create(Registries.BLOCK, res))));
    /** Alias for CONDENSER. */
    public static final DeferredBlock<Block> KETTLE = CONDENSER;

    /**
     * The experience provider is the constant 0, so breaking this block grants no experience.
     */
    public static final DeferredBlock<Block> FOSSILIZED_MYCELIUM_CRUST = registerBlock("fossilized_mycelium_crust", res -> new DropExperienceBlock(ConstantInt.of(0), BlockBehaviour.Properties.of()
            .strength(1.5f, 3f)
            .requiresCorrectToolForDrops().setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * Starts from a full copy of sand's properties, including its sound and map color, and then
     * overrides the strength and the tool requirement.
     */
    public static final DeferredBlock<Block> FULCRITO = registerBlock("fulcrito", res -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.SAND)
            .strength(0.8f)
            .requiresCorrectToolForDrops()
            .noOcclusion().setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * A view-blocking predicate that always returns false means the block never blocks the view,
     * so vision-related checks treat it like an open space.
     */
    public static final DeferredBlock<Block> AUREATIC_CHANNEL = registerBlock("aureatic_channel", res -> new AureaticChannel(BlockBehaviour.Properties.of()
            .noOcclusion()
            .isViewBlocking((state, getter, pos) -> false).setId(ResourceKey.create(Registries.BLOCK, res))));

    public static final DeferredBlock<Block> AUREALIS_VEIL = registerBlock("aurealis_veil", res -> new AurealisVeil(BlockBehaviour.Properties.of()
            .strength(1f, 3f)
            .noOcclusion()
            .lightLevel(state -> 10).setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * Constant light level 15, like the glass above.
     */
    public static final DeferredBlock<Block> PHOTOPHAGO = registerBlock("photophago", res -> new Photophago(BlockBehaviour.Properties.of()
            .noOcclusion()
            .lightLevel(state -> 15).setId(ResourceKey.create(Registries.BLOCK, res))));

    public static final DeferredBlock<Block> MYCELIAL_PAD = registerBlock("mycelial_pad", res -> new MycelialPad(BlockBehaviour.Properties.of()
            .noOcclusion().setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * Copies mud's properties and sets the sound back to mud explicitly. Because it is a
     * RotatedPillarBlock, its orientation follows the axis it was placed along.
     */
    public static final DeferredBlock<RotatedPillarBlock> MYCELIAL_LOG = registerBlock("mycelial_log", res -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MUD)
            .strength(0.7f)
            .sound(SoundType.MUD)
            .lightLevel(state -> 2).setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * A slab built on a full copy of oak leaf properties. Strength 0.2 makes it break almost
     * instantly.
     */
    public static final DeferredBlock<SlabBlock> MYCELIAL_CAP = registerBlock("mycelial_cap", res -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES)
            .strength(0.2f)
            .sound(SoundType.GRASS)
            .noOcclusion()
            .lightLevel(state -> 2).setId(ResourceKey.create(Registries.BLOCK, res))));

    public static final DeferredBlock<Block> LOVE_SPRINKLER = registerBlock("love_sprinkler", res -> new LoveSprinkler(BlockBehaviour.Properties.of()
            .noOcclusion()
            .lightLevel(state -> 15).setId(ResourceKey.create(Registries.BLOCK, res))));

    public static final DeferredBlock<Block> GNOME_HUT = registerBlock("gnome_hut", res -> new GnomeHut(BlockBehaviour.Properties.of()
            .strength(2f, 3f)
            .noOcclusion().setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * Uses the raw BlockEntityType constructor while the types further down use the diamond. Like
     * all of them, it defers GNOME_HUT.get() to the supplier, so where this field sits in the
     * class does not matter.
     */
    public static final Supplier<BlockEntityType<GnomeHutEntity>> GNOME_HUT_ENTITY = BLOCK_ENTITY_TYPES.register("gnome_hut_entity",
            () -> new BlockEntityType(GnomeHutEntity::new, BlockRegistry.GNOME_HUT.get()));

    /**
     * The brain block is backed by the source block class of the knowledge digester.
     */
    public static final DeferredBlock<Block> BLOCK_OF_BRAIN = registerBlock("block_of_brain", res -> new KnowledgeDigesterSourceBlock(BlockBehaviour.Properties.of()
            .strength(0.8f)
            .noOcclusion().setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * PushReaction.BLOCK makes pistons unable to push or pull this block. The part block below
     * uses the same setting.
     */
    public static final DeferredBlock<Block> KNOWLEDGE_DIGESTER_CONTROLLER = registerBlock("knowledge_digester_controller", res -> new KnowledgeDigesterControllerBlock(BlockBehaviour.Properties.of()
            .noOcclusion()
            .noTerrainParticles()
            .strength(1.0f)
            .pushReaction(PushReaction.BLOCK).setId(ResourceKey.create(Registries.BLOCK, res))));

    public static final DeferredBlock<Block> KNOWLEDGE_DIGESTER_PART = registerBlock("knowledge_digester_part", res -> new KnowledgeDigesterPartBlock(BlockBehaviour.Properties.of()
            .noOcclusion()
            .noTerrainParticles()
            .strength(1.0f)
            .pushReaction(PushReaction.BLOCK).setId(ResourceKey.create(Registries.BLOCK, res))));

    /**
     * From here on, each type is bound to one block: a block entity of that type is valid only at
     * a position holding the matching block.
     */
    public static final Supplier<BlockEntityType<LoveSprinklerEntity>> LOVE_SPRINKLER_ENTITY = BLOCK_ENTITY_TYPES.register("love_sprinkler_entity",
            () -> new BlockEntityType(LoveSprinklerEntity::new, BlockRegistry.LOVE_SPRINKLER.get()));

    public static final Supplier<BlockEntityType<SporeVesselEntity>> SPORE_VESSEL_ENTITY = BLOCK_ENTITY_TYPES.register("spore_vessel_entity",
            () -> new BlockEntityType(SporeVesselEntity::new, BlockRegistry.SPORE_VESSEL.get()));

    public static final Supplier<BlockEntityType<MagicCauldronEntity>> MAGIC_CAULDRON_ENTITY = BLOCK_ENTITY_TYPES.register("magic_cauldron_entity",
            () -> new BlockEntityType<>(MagicCauldronEntity::new, BlockRegistry.MAGIC_CAULDRON.get()));

    public static final Supplier<BlockEntityType<ResearchTableEntity>> RESEARCH_TABLE_ENTITY = BLOCK_ENTITY_TYPES.register("research_table_entity",
            () -> new BlockEntityType<>(ResearchTableEntity::new, BlockRegistry.RESEARCH_TABLE.get()));

    /**
     * Registered as "kettle_entity", which matches the "kettle" block name.
     */
    public static final Supplier<BlockEntityType<CondenserEntity>> CONDENSER_ENTITY = BLOCK_ENTITY_TYPES.register("kettle_entity",
            () -> new BlockEntityType<>(CondenserEntity::new, BlockRegistry.CONDENSER.get()));
    /** Alias for CONDENSER_ENTITY. */
    public static final Supplier<BlockEntityType<CondenserEntity>> KETTLE_ENTITY = CONDENSER_ENTITY;

    public static final Supplier<BlockEntityType<AureaticChannelEntity>> AUREATIC_CHANNEL_ENTITY = BLOCK_ENTITY_TYPES.register("aureatic_channel_entity",
            () -> new BlockEntityType<>(AureaticChannelEntity::new, BlockRegistry.AUREATIC_CHANNEL.get()));

    public static final Supplier<BlockEntityType<AurealisVeilEntity>> AUREALIS_VEIL_ENTITY = BLOCK_ENTITY_TYPES.register("aurealis_veil_entity",
            () -> new BlockEntityType<>(AurealisVeilEntity::new, BlockRegistry.AUREALIS_VEIL.get()));

    public static final Supplier<BlockEntityType<PhotophagoEntity>> PHOTOPHAGO_ENTITY = BLOCK_ENTITY_TYPES.register("photophago_entity",
            () -> new BlockEntityType<>(PhotophagoEntity::new, BlockRegistry.PHOTOPHAGO.get()));

    public static final Supplier<BlockEntityType<HyphaeRuneEntity>> Hyphae_RUNE_ENTITY = BLOCK_ENTITY_TYPES.register("hyphae_rune_entity",
            () -> new BlockEntityType<>(HyphaeRuneEntity::new, BlockRegistry.HYPHAE_RUNE.get()));

    /**
     * Tied to the controller block, not to the part blocks, which have their own type below.
     */
    public static final Supplier<BlockEntityType<KnowledgeDigesterBlockEntity>> KNOWLEDGE_DIGESTER_ENTITY = BLOCK_ENTITY_TYPES.register("knowledge_digester_entity",
            () -> new BlockEntityType<>(KnowledgeDigesterBlockEntity::new, BlockRegistry.KNOWLEDGE_DIGESTER_CONTROLLER.get()));

    public static final Supplier<BlockEntityType<KnowledgeDigesterPartBlockEntity>> KNOWLEDGE_DIGESTER_PART_ENTITY = BLOCK_ENTITY_TYPES.register("knowledge_digester_part_entity",
            () -> new BlockEntityType<>(KnowledgeDigesterPartBlockEntity::new, BlockRegistry.KNOWLEDGE_DIGESTER_PART.get()));


    /**
     * Called while the static fields initialize. It queues the block in BLOCKS and then passes the
     * same name and holder on to ItemsRegistry for the matching item. The factory is not run here:
     * it runs when the block registry is filled.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Function<Identifier, T> supplier) {
        DeferredBlock<T> block = BLOCKS.register(name, supplier);
        ItemsRegistry.registerBlockItem(name, block);
        return block;
    }

    /**
     * Calling this static method first runs the class's static initializer, which queues every
     * block and block entity type above. After that, both registers are attached to the event bus.
     * It must run while the mod is being constructed, before the registry events fire.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        BLOCK_ENTITY_TYPES.register(bus);
    }
}
