// Stand-in for the host class net.minecraft.client.model.monster.zombie.ZombieModel, written from the shrooms mod's calls.
package net.minecraft.client.model.monster.zombie;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;

public class ZombieModel<S extends ZombieRenderState> extends EntityModel<S> {
    public ZombieModel(ModelPart root) {
        super(root);
    }
}
