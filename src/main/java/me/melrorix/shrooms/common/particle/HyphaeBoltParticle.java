/*
 * A client particle travels from its spawn point to the destination in its options, spiralling
 * around the straight line between them. The constructor builds two unit vectors perpendicular to
 * the path for the spiral and derives lifetime, size and color from the options. tick then sets
 * the position directly from age rather than integrating velocity. The id picks the look:
 * "network_spore" is small and wind-blown, "skip" is fainter with a wider curl, and any other id
 * gets the default. On removal it reports its id to HyphaeBoltSpawner's delegate.
 */
package me.melrorix.shrooms.common.particle;

import me.melrorix.shrooms.client.HyphaeBoltParticleOptions;
import me.melrorix.shrooms.common.HyphaeBoltSpawner;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class HyphaeBoltParticle extends SingleQuadParticle {
    private final SpriteSet sprites;
    private final Vec3 destination;
    private final Vec3 origin;
    private final Vec3 path;
    private final Vec3 spiralRight;
    private final Vec3 spiralUp;
    private final double pathLength;
    private final double phase;
    private final double speedPerTick;
    private final int color;
    private final String id;
    private final boolean networkSpore;

    public HyphaeBoltParticle(ClientLevel level, double x, double y, double z, HyphaeBoltParticleOptions options, SpriteSet sprites) {
        super(level, x, y, z, sprites.get(0, 1));

        this.sprites = sprites;
        this.id = options.id();
        this.networkSpore = id.equals("network_spore");
        this.setSpriteFromAge(sprites);
        this.color = options.color();
        this.destination = options.destination();
        this.origin = new Vec3(x, y, z);
        this.path = destination.subtract(origin);
        // The floor keeps later divisions finite when the destination equals the spawn point.
        this.pathLength = Math.max(0.0001, path.length());

        Vec3 direction = path.scale(1.0 / pathLength);
        // The helper axis must not be nearly parallel to the path, or the cross product would be
        // close to zero, so near-vertical paths use the x axis instead of y.
        Vec3 reference = Math.abs(direction.y) > 0.9 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        this.spiralRight = direction.cross(reference).normalize();
        // spiralRight and spiralUp are perpendicular to the path and to each other, so cos/sin
        // combinations of them trace a circle around it.
        this.spiralUp = direction.cross(spiralRight).normalize();
        this.phase = level.getRandom().nextDouble() * (float) (Math.PI * 2.0);

        // The color is packed as 0xRRGGBB, and each byte becomes a 0–1 channel.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        this.setColor(r, g, b);

        // Speed is floored at 0.01. Example: pathLength 5 at speed 0.25 needs 20 ticks, so
        // lifetime is at least 24.
        int travelTicks = (int) Math.ceil(pathLength / Math.max(0.01, options.speed()));
        this.lifetime = Math.max(options.lifetime(), travelTicks + 4);
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.quadSize = networkSpore ? 0.045F : id.equals("skip") ? 0.16F : 0.24F;
        this.alpha = networkSpore ? 0.58F : id.equals("skip") ? 0.42F : 1.0F;

        // The initial velocity is capped at 1.75 times the average speed over the lifetime; tick
        // overwrites the position through setPos anyway.
        double nominal = pathLength / this.lifetime;
        this.speedPerTick = Math.max(0.01, options.speed());
        Vec3 step = direction.scale(Math.min(speedPerTick, nominal * 1.75));
        this.xd = step.x();
        this.yd = step.y();
        this.zd = step.z();
    }

    @Override
    public void remove() {
        // Reports the id before the base removal runs; tick's own removal on arrival also passes
        // through here.
        HyphaeBoltSpawner.HYPHAE_BOLT_PARTICLE_DELEGATE.onParticleRemoved(id);
        super.remove();
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        this.age++;
        this.setSpriteFromAge(this.sprites);

        // progress hits 1 after pathLength / speedPerTick ticks (20 in the example above), which
        // can come before lifetime ends.
        double progress = Math.min(1.0, age * speedPerTick / pathLength);
        // Smoothstep easing gives a slow start and end: progress 0.25 becomes 0.15625.
        double easedProgress = progress * progress * (3.0 - 2.0 * progress);
        // envelope is 0 at both ends and 1 at the midpoint, so the curl shrinks to nothing at the
        // start and at the destination, and the particle lands on the exact endpoint.
        double envelope = Math.sin(Math.PI * progress);
        double windWobble = networkSpore ? Math.sin(progress * (float) (Math.PI * 2.0) * 1.35 + phase) * 0.16 : 0.0;
        // Spores complete 1.4 turns along the whole path, other ids 2.5.
        double angle = phase + progress * (float) (Math.PI * 2.0) * (networkSpore ? 1.4 : 2.5);
        double radius = (networkSpore ? 0.24 + windWobble : id.equals("skip") ? 0.22 : 0.13) * envelope;
        Vec3 curl = spiralRight.scale(Math.cos(angle) * radius)
                .add(spiralUp.scale(Math.sin(angle) * radius));

        // Spores get extra sideways drift from age-based sines, also scaled by envelope, so it too
        // vanishes at the ends.
        if (networkSpore) {
            double gust = Math.sin(age * 0.31 + phase) * envelope;
            curl = curl
                    .add(spiralRight.scale(gust * 0.07))
                    .add(spiralUp.scale(Math.cos(age * 0.19 + phase) * envelope * 0.05));
        }

        Vec3 position = origin.add(path.scale(easedProgress)).add(curl);
        this.setPos(position.x(), position.y(), position.z());

        // pulse swings between 0.64 and 1.0, so ordinary particles scale by that range and spores
        // by 0.91 to 1.0.
        float pulse = 0.82F + 0.18F * Mth.sin(((float) age + (float) phase) * 0.75F);
        float baseSize = networkSpore ? 0.045F : id.equals("skip") ? 0.16F : 0.24F;
        float baseAlpha = networkSpore ? 0.58F : id.equals("skip") ? 0.42F : 1.0F;
        this.quadSize = baseSize * (networkSpore ? 0.75F + 0.25F * pulse : pulse);
        // Alpha reaches its full base value once envelope is 0.2, so fading happens only near the
        // two ends.
        this.alpha = baseAlpha * (float) Math.min(1.0, envelope * 5.0);

        // The particle is removed on reaching the destination, not only when lifetime runs out.
        if (progress >= 1.0) {
            this.remove();
        }
    }

    @Override
    protected int getLightCoords(float partialTick) {
        return 15728880;
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
