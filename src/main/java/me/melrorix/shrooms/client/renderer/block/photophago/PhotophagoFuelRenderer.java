/*
 * Draws a photophago block's fuel ring and its spore particles according to the fuel animation
 * state. renderFuel reads a state and step count from the entity and dispatches to one ring method
 * per state: idle rests lowered, starting rises while spinning, working spins at rest height and
 * stopping sinks while spinning. Each moving ring may emit a particle tinted by one of the
 * entity's spores, at the ring's height. Drawing is deferred: every ring is submitted to the
 * collector as custom geometry and filled with baked quads when the collector runs the callback.
 */
package me.melrorix.shrooms.client.renderer.block.photophago;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.melrorix.shrooms.client.registry.ClientModels;
import me.melrorix.shrooms.common.entity.PhotophagoEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;

class PhotophagoFuelRenderer {

    void renderFuel(PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        // The pair's first element picks the ring pose; the second is the step count that the
        // STARTING and STOPPING renderers turn into height.
        var nextState = entity.computeFuelAnimationState();

        switch (nextState.getA()) {
            case IDLE:
                renderIdleRing(entity, partialTicks, pose, collector, light, overlay, mm);
                break;
            case STARTING:
                renderStartingRing(nextState.getB(), entity, partialTicks, pose, collector, light, overlay, mm);
                break;
            case WORKING:
                renderSpinningRing(entity, partialTicks, pose, collector, light, overlay, mm);
                break;
            case STOPPING:
                renderStoppingRing(nextState.getB(), entity, partialTicks, pose, collector, light, overlay, mm);
                break;
        }
    }

    private void renderStoppingRing(Integer progress, PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        var ringQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_RING);

        // Skips drawing and particles when the ring model is missing.
        if (ringQuads == null || mm == null) return;

        pose.pushPose();

        // Sinks from 0 toward -0.2 as the count grows; with maxAmount 20 and progress 5 the ring
        // sits at -0.05.
        float goal = -0.2F * ((float) progress / (float) entity.fuelAnimationStateMachine.maxAmount());
        pose.translate(0.0F, goal, 0.0F);
        // Without a level, the angle comes from partialTicks alone and stays within 18 degrees.
        long gameTime = entity.getLevel() != null ? entity.getLevel().getGameTime() : 0L;
        float ticks = (float) gameTime + partialTicks;
        // 18 degrees per tick makes one full turn every 20 ticks; partialTicks smooths the spin
        // between ticks.
        float angle = ticks * 18.0F;
        // Rotating about (0.5, 0, 0.5), the middle of the block's footprint, spins the ring in
        // place instead of around a corner.
        pose.rotateAround(Axis.YP.rotationDegrees(angle), 0.5F, 0.0F, 0.5F);

        submitQuads(ringQuads, pose, collector, light, overlay);

        pose.popPose();

        // goal is relative to the block; particles need a world height
        spawnSporeParticle(entity, (float) entity.getBlockPos().getY() + 0.25F + goal);
    }

    private void renderIdleRing(PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        var ringQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_RING);

        if (ringQuads == null || mm == null) return;

        pose.pushPose();
        // Idle rests at -0.2, where a starting ring begins and a stopping ring ends, so switching
        // states causes no jump; it neither spins nor emits particles.
        pose.translate(0.0F, -0.2F, 0.0F);
        submitQuads(ringQuads, pose, collector, light, overlay);
        pose.popPose();
    }

    private void renderStartingRing(Integer progress, PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        var ringQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_RING);

        if (ringQuads == null || mm == null) return;

        pose.pushPose();

        // Rises from -0.2 toward 0: with maxAmount 20 and progress 5 this gives -0.2 + 0.2 * 0.25
        // = -0.15.
        float goal = -0.2F + (0.2F * ((float) progress / (float) entity.fuelAnimationStateMachine.maxAmount()));
        pose.translate(0.0F, goal, 0.0F);
        long gameTime = entity.getLevel() != null ? entity.getLevel().getGameTime() : 0L;
        float ticks = (float) gameTime + partialTicks;
        float angle = ticks * 18.0F;
        pose.rotateAround(Axis.YP.rotationDegrees(angle), 0.5F, 0.0F, 0.5F);

        submitQuads(ringQuads, pose, collector, light, overlay);

        pose.popPose();

        // goal is relative to the block; particles need a world height
        spawnSporeParticle(entity, (float) entity.getBlockPos().getY() + 0.25F + goal);
    }

    private void renderSpinningRing(PhotophagoEntity entity, float partialTicks, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, ModelManager mm) {
        var ringQuads = mm.getStandaloneModel(ClientModels.PHOTOPHAGO_RING);

        if (ringQuads == null || mm == null) return;

        pose.pushPose();

        // No translation, so the working ring sits at height 0, where starting ends and stopping
        // begins.
        long gameTime = entity.getLevel() != null ? entity.getLevel().getGameTime() : 0L;
        float ticks = (float) gameTime + partialTicks;
        float angle = ticks * 18.0F;
        pose.rotateAround(Axis.YP.rotationDegrees(angle), 0.5F, 0.0F, 0.5F);

        submitQuads(ringQuads, pose, collector, light, overlay);

        pose.popPose();

		BlockPos position = entity.getBlockPos();
        float yLevel = (float) position.getY() + 0.25F;

        spawnSporeParticle(entity, yLevel);
    }

    private void spawnSporeParticle(PhotophagoEntity entity, float yLevel) {
        // The level supplies both the random source and the particle spawning.
        if (entity.getLevel() == null) return;
        RandomSource random = entity.getLevel().getRandom();
        BlockPos position = entity.getBlockPos();

        // The skip count is a random index from 0 to size - 1, picking one entry; an empty list
        // yields nothing. The filter then lets about 5% of render calls spawn.
        entity.currentAmount()
                .stream()
                .skip((int) (entity.currentAmount().size() * Math.random()))
                .findFirst()
                .map(entry -> entry.spore.color())
                .filter(value -> random.nextFloat() < 0.05f)
                .ifPresent(color -> {

                    // A random point on a 0.5-radius circle around the block centre, level with
                    // the ring.
                    double angle = random.nextDouble() * 2 * Math.PI;
                    float ringRadius = 0.5f;

                    float xOffset = (float) (Math.cos(angle) * ringRadius);
                    float zOffset = (float) (Math.sin(angle) * ringRadius);

                    entity.getLevel().addParticle(
                            ColorParticleOption.create(ParticleTypes.TINTED_LEAVES, color),
                            (float) position.getX() + 0.5F + xOffset,
                            yLevel,
                            (float) position.getZ() + 0.5F + zOffset,
                            0,
                            0,
                            0
                    );
                });
    }

    private static void renderQuads(QuadCollection quads, PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay) {
        // One QuadInstance carries the shared light and overlay for every quad.
        QuadInstance quadinstance = new QuadInstance();
        quadinstance.setLightCoords(light);
        quadinstance.setOverlayCoords(overlay);

        for (BakedQuad quad : quads.getAll()) {
            buffer.putBakedQuad(pose, quad, quadinstance);
        }
    }

    private static void submitQuads(QuadCollection quads, PoseStack pose, SubmitNodeCollector collector, int light, int overlay) {
        // The callback runs when the collector flushes its geometry, drawing with the pose it
        // hands back and the translucent moving-block render type.
        collector.submitCustomGeometry(pose, RenderTypes.translucentMovingBlock(), (submittedPose, output) -> {
            renderQuads(quads, submittedPose, output, light, overlay);
        });
    }
}
