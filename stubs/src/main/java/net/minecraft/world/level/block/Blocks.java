// Stand-in for the host class net.minecraft.world.level.block.Blocks, written from the shrooms mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * Most blocks here are plain Block with default properties, unlike the game, where water,
     * fire, leaves, grass and others have their own classes and properties.
     */
    public static final Block AIR = register("air", Block::new);
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", Block::new);
    public static final Block COBWEB = register("cobweb", Block::new);
    public static final Block COMPOSTER = register("composter", Block::new);
    public static final Block CRAFTING_TABLE = register("crafting_table", Block::new);
    public static final Block DIRT = register("dirt", Block::new);
    public static final Block DIRT_PATH = register("dirt_path", Block::new);
    public static final Block FIRE = register("fire", Block::new);
    public static final Block GLOWSTONE = register("glowstone", properties -> new Block(properties.lightLevel(state -> 15)));
    public static final Block GRASS_BLOCK = register("grass_block", Block::new);
    public static final Block HONEY_BLOCK = register("honey_block", Block::new);
    public static final Block LECTERN = register("lectern", LecternBlock::new);
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new);
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", Block::new);
    public static final Block MOSSY_COBBLESTONE_WALL = register("mossy_cobblestone_wall", Block::new);
    public static final Block MUD = register("mud", Block::new);
    public static final Block MYCELIUM = register("mycelium", Block::new);
    public static final Block OAK_LEAVES = register("oak_leaves", Block::new);
    public static final Block OAK_WOOD = register("oak_wood", RotatedPillarBlock::new);
    public static final Block SAND = register("sand", Block::new);
    public static final Block SLIME_BLOCK = register("slime_block", Block::new);
    public static final Block SMOOTH_STONE = register("smooth_stone", Block::new);
    public static final Block SPORE_BLOSSOM = register("spore_blossom", Block::new);
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", Block::new);
    public static final Block STONE = register("stone", Block::new);
    public static final Block STRIPPED_OAK_WOOD = register("stripped_oak_wood", RotatedPillarBlock::new);
    public static final Block TORCH = register("torch", Block::new);
    public static final Block WATER = register("water", properties -> new Block(properties) {
        @Override
        protected FluidState getFluidState(BlockState state) {
            return new FluidState(Fluids.WATER);
        }
    });
    public static final Block WATER_CAULDRON = register("water_cauldron", Block::new);

    static {
        // Blocks that only the game's own data (its tags) names.
        for (String name : List.of("coarse_dirt", "moss_block", "muddy_mangrove_roots", "pale_moss_block", "podzol", "rooted_dirt")) {
            register(name, Block::new);
        }
    }

    private Blocks() {
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(BlockBehaviour.Properties.of().setId(key));
        BuiltInRegistries.BLOCK.register(key.identifier(), block);
        return block;
    }
}
