// Stand-in for the host class com.mojang.blaze3d.pipeline.RenderPipeline, written from the shrooms mod's calls.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String name;

    public RenderPipeline(String name) {
        this.name = name;
    }
}
