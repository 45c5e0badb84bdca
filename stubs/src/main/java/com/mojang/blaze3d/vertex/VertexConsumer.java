// Stand-in for the host class com.mojang.blaze3d.vertex.VertexConsumer, written from the shrooms mod's calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    /**
     * Abstract here, while Minecraft's VertexConsumer gives this overload and setColor(int)
     * default bodies built on the single-attribute setters.
     */
    void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ);

    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setColor(int color);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    VertexConsumer setNormal(float x, float y, float z);

    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);

    void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance);
}
