// Stand-in for Minecraft (not the game): the server's data-driven registries (only enchantments here).
package net.minecraft.core;

import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess {
    private final Registry<Enchantment> enchantments = new Registry<>();

    public RegistryAccess() {
        for (ResourceKey<Enchantment> key : List.of(Enchantments.FORTUNE, Enchantments.SHARPNESS, Enchantments.UNBREAKING)) {
            enchantments.register(key.identifier(), new Enchantment());
        }
        enchantments.register(Enchantments.VANISHING_CURSE.identifier(), EnchantmentTags.VANISHING_CURSE);
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Only enchantments exist here; Minecraft's server access holds every data-driven registry
        // and throws only for one it lacks.
        if (!key.equals(Registries.ENCHANTMENT)) throw new IllegalStateException("Missing registry " + key);
        return (Registry<T>) enchantments;
    }
}
