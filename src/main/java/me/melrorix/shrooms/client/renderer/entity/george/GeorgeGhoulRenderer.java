/*
 * Renders GeorgeGhoulEntity with the vanilla zombie model and a custom texture, casting a
 * 0.65-block shadow. Extraction first fills the zombie render state through the humanoid base. It
 * then overrides the two zombie-specific flags from the ghoul's own state.
 */
package me.melrorix.shrooms.client.renderer.entity.george;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;

public class GeorgeGhoulRenderer extends HumanoidMobRenderer<GeorgeGhoulEntity, ZombieRenderState, ZombieModel<ZombieRenderState>> {
    private static final Identifier TEXTURE = Constants.prefix("textures/george_ghoul.png");
    public GeorgeGhoulRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ZombieModel<>(renderManager.bakeLayer(ModelLayers.ZOMBIE)), 0.65F);
    }

    @Override
    public ZombieRenderState createRenderState() {
        return new ZombieRenderState();
    }

    @Override
    public Identifier getTextureLocation(ZombieRenderState renderState) {
        return TEXTURE;
    }

    @Override
    public void extractRenderState(GeorgeGhoulEntity george, ZombieRenderState renderState, float partialTick) {
        super.extractRenderState(george, renderState, partialTick);
        // Aggressive if the ghoul's state says AGGRESSIVE or the mob's own aggressive flag is set,
        // so either source triggers the zombie model's aggressive arm pose.
        renderState.isAggressive = george.state() == GeorgeGhoulEntity.GeorgeState.AGGRESSIVE || george.isAggressive();
        // Forced false on every extraction, whatever the superclass set, so no conversion look is
        // drawn.
        renderState.isConverting = false;
    }
}
