// Stand-in for Minecraft (not the game): a render pipeline, only passed along to blits.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline() {}
