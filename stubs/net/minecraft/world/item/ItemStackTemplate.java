// Stand-in for Minecraft (not the game): an item id and count from which a stack is made (advancement icons).
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Identifier id, int count) {
    public ItemStack create() {
        return new ItemStack(Objects.requireNonNull(BuiltInRegistries.ITEM.getValue(id), () -> "Unknown item " + id), count);
    }
}
