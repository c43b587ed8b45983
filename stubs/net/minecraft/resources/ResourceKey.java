// Stand-in for Minecraft (not the game): the id of an entry together with the id of its registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    /** The key of a registry itself, e.g. minecraft:enchantment; it lives in the root registry minecraft:root. */
    public static <T> ResourceKey<T> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
    }

    public static <T> ResourceKey<T> create(ResourceKey<?> registryKey, Identifier id) {
        return new ResourceKey<>(registryKey.identifier(), id);
    }
}
