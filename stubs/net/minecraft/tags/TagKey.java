// Stand-in for Minecraft (not the game): a tag; the stand-in keeps its fixed members with it.
package net.minecraft.tags;

import java.util.Set;

public record TagKey<T>(Set<T> values) {
}
