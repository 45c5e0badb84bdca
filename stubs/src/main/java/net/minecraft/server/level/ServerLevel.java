// Stand-in for the host class net.minecraft.server.level.ServerLevel, written from the shrooms mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final WeatherData weatherData = new WeatherData();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, server.registryAccess(), false, seed);
        this.server = server;
        this.seed = seed;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    // The host's weather cycle runs before the rest of the tick: rain and thunder fade in or out
    // by 0.01 a tick towards what the weather data says.
    @Override
    public void tick() {
        setRainLevel(Math.clamp(getRainLevel(1.0F) + (weatherData.isRaining() ? 0.01F : -0.01F), 0.0F, 1.0F));
        setThunderLevel(Math.clamp(getThunderLevel(1.0F) + (weatherData.isThundering() ? 0.01F : -0.01F), 0.0F, 1.0F));
        super.tick();
    }

    public long getOverworldClockTime() {
        return server.clockManager().getTotalTicks(WorldClocks.OVERWORLD);
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : entities()) {
            if (entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        return new ArrayList<>(entities());
    }

    public <T extends LivingEntity> List<T> getNearbyEntities(Class<T> type, TargetingConditions conditions, LivingEntity source, AABB box) {
        // The targeting conditions (visibility, team rules) are the host's AI logic; only class and box are applied.
        return getEntitiesOfClass(type, box, entity -> entity != source);
    }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                          double xDist, double yDist, double zDist, double speed) {
        // Sends nothing and returns 0, whereas the host sends each nearby player a packet and
        // returns how many it sent to.
        return 0;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Ignores the type: any non-air block counts, as in the host's WORLD_SURFACE map but not
        // in maps such as MOTION_BLOCKING.
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return getMinY();
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Shifts straight to the 4-block cell, whereas the host's biome manager mixes nearby cells
        // with seeded jitter, so results can differ near borders.
        return getChunkAt(pos).getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }
}
