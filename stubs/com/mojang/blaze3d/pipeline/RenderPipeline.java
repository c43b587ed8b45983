// Stand-in for Minecraft (not the game): a named render pipeline, only passed along to blits.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
