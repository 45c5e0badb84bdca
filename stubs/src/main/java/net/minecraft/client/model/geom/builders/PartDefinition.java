// Stand-in for the host class net.minecraft.client.model.geom.builders.PartDefinition, written from the shrooms mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/**
 * Baked cubes get empty polygon arrays and ignore texture offsets, whereas the game builds
 * textured faces for each box.
 */
public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }

    ModelPart bake() {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (float[] box : cubes.boxes) {
            baked.add(new ModelPart.Cube(new ModelPart.Polygon[0], box[0], box[1], box[2], box[0] + box[3], box[1] + box[4], box[2] + box[5]));
        }
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        children.forEach((name, child) -> bakedChildren.put(name, child.bake()));
        return new ModelPart(baked, bakedChildren, pose);
    }
}
