// Stand-in for the host class net.minecraft.client.model.geom.ModelPart, written from the shrooms mod's calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Map;
import org.joml.Quaternionf;
import org.joml.Vector3fc;

/**
 * The pose here is fixed at construction and has no scale, while the game's part keeps a position,
 * rotation and scale that can be changed after baking.
 */
public final class ModelPart {
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose pose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.pose = pose;
    }

    public void visit(PoseStack poseStack, Visitor visitor) {
        visit(poseStack, visitor, "");
    }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        poseStack.pushPose();
        poseStack.translate(pose.x() / 16.0F, pose.y() / 16.0F, pose.z() / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(pose.zRot(), pose.yRot(), pose.xRot()));
        for (int i = 0; i < cubes.size(); i++) {
            visitor.visit(poseStack.last(), path, i, cubes.get(i));
        }
        for (Map.Entry<String, ModelPart> child : children.entrySet()) {
            child.getValue().visit(poseStack, visitor, path.isEmpty() ? child.getKey() : path + "/" + child.getKey());
        }
        poseStack.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    public static class Cube {
        public final Polygon[] polygons;
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        public Cube(Polygon[] polygons, float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            this.polygons = polygons;
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }
    }

    public record Polygon(Vertex[] vertices, Vector3fc normal) {
    }

    public record Vertex(float x, float y, float z, float u, float v) {
    }
}
