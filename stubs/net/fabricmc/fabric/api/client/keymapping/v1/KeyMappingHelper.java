// Stand-in for Fabric API (not the library): adds a mod's key mapping to its Controls category.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        mapping.getCategory().mappings().add(mapping);
        return mapping;
    }
}
