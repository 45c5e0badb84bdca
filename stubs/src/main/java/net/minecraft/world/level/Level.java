// Stand-in for the host class net.minecraft.world.level.Level, written from the shrooms mod's calls.
package net.minecraft.world.level;

import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.scores.Scoreboard;

/**
 * Holds blocks, block entities and entities in in-memory maps and a list, so a position never set
 * reads as air, and uses the fixed build range -64 to 319 in every dimension, where the game reads
 * it from the dimension type.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final Scoreboard scoreboard = new Scoreboard();
    private long gameTime;
    private float rainLevel;
    private float thunderLevel;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Always null at this level; in the game a server-side level returns its server.
     */
    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    @Override
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    @Override
    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() > getMaxY();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        boolean blockChanged = old.getBlock() != state.getBlock();
        if (blockChanged) {
            blockEntities.remove(key);
            if (!isClientSide && this instanceof ServerLevel serverLevel) {
                old.affectNeighborsAfterRemoval(serverLevel, key, false);
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            }
        } else {
            BlockEntity existing = blockEntities.get(key);
            if (existing != null) {
                existing.setBlockState(state);
            }
        }
        if (!isClientSide) {
            state.onPlace(this, key, old, false);
        }
        // Only the UPDATE_NEIGHBORS bit is read; the game also acts on the client-sync and
        // shape-update bits, and neighbor shapes are never updated here.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = key.relative(direction);
                getBlockState(neighbor).handleNeighborChanged(this, neighbor, state.getBlock(), null, false);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * Any fluid leaves water and movedByPiston is ignored; the game restores the fluid's own
     * block, such as lava.
     */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getBlockState(pos).getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public Stream<BlockState> getBlockStates(AABB box) {
        List<BlockState> states = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x < (int) Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < (int) Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < (int) Math.ceil(box.maxZ); z++) {
                    states.add(getBlockState(new BlockPos(x, y, z)));
                }
            }
        }
        return states.stream();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos key = blockEntity.getBlockPos().immutable();
        blockEntity.setLevel(this);
        blockEntities.put(key, blockEntity);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        ChunkPos chunkPos = new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
        return chunks.computeIfAbsent(chunkPos.pack(), key -> new LevelChunk(this, chunkPos));
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // The host's tick loop: advances the game time, runs each block entity's ticker, then ticks
    // each entity between the tick events the game posts around it.
    public void tick() {
        gameTime++;
        // Block entities tick before entities, with the ticker looked up anew each tick; the
        // game's server level ticks entities first and keeps each ticker.
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                tickBlockEntity(entityBlock.getTicker(this, state, blockEntity.getType()), blockEntity, state);
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) {
                continue;
            }
            if (entity instanceof Player player) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            }
            entity.tick();
            if (entity instanceof Player player) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
            // No EntityTickEvent.Pre is posted, so nothing can cancel a tick as NeoForge's event
            // can.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void tickBlockEntity(BlockEntityTicker<T> ticker, BlockEntity blockEntity, BlockState state) {
        if (ticker != null) {
            ticker.tick(blockEntity.getLevel(), blockEntity.getBlockPos(), state, (T) blockEntity);
        }
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        // On joining, a plain item entity is replaced by the custom entity its item asks for.
        if (entity.getClass().equals(ItemEntity.class) && entity instanceof ItemEntity item && !item.getItem().isEmpty()
                && item.getItem().getItem().hasCustomEntity(item.getItem())) {
            Entity custom = item.getItem().getItem().createEntity(this, entity, item.getItem());
            if (custom != null) {
                entity.discard();
                addFreshEntity(custom);
                return false;
            }
        }
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<? extends Player> players() {
        entities.removeIf(Entity::isRemoved);
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Spectators count as candidates here; the game's version skips them.
     */
    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : players()) {
            double distance = player.position().distanceToSqr(from.position());
            if ((maxDistance < 0.0 || distance < maxDistance * maxDistance) && distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    protected List<Entity> entities() {
        return entities;
    }

    /**
     * Matches every entity in the box; the game's two-argument form leaves out spectators.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        entities.removeIf(Entity::isRemoved);
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (predicate.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        entities.removeIf(Entity::isRemoved);
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        entities.removeIf(Entity::isRemoved);
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T typed = test.tryCast(entity);
            if (typed != null && entity.getBoundingBox().intersects(box) && predicate.test(typed)) {
                found.add(typed);
            }
        }
        return found;
    }

    /**
     * The miss always faces UP; the game's miss faces back toward where the ray started.
     */
    public BlockHitResult clip(ClipContext context) {
        // Ray casting against collision shapes is the host's physics; every ray misses here.
        return BlockHitResult.miss(context.to, Direction.UP, new BlockPos((int) Math.floor(context.to.x), (int) Math.floor(context.to.y), (int) Math.floor(context.to.z)));
    }

    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Stored as given; the game clamps the value to 0 through 1.
     */
    public void setRainLevel(float level) {
        this.rainLevel = level;
    }

    public void setThunderLevel(float level) {
        this.thunderLevel = level;
    }

    /**
     * The partialTick is ignored; the game blends with last tick's value and scales thunder by
     * rain.
     */
    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public enum ExplosionInteraction {
        TRIGGER
    }
}
