// Stand-in for Minecraft (not the game): the enchantment tags the mod reads; its one curse is made here and every RegistryAccess registers it.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final Enchantment VANISHING_CURSE = new Enchantment();
    public static final TagKey<Enchantment> CURSE = new TagKey<>(Set.of(VANISHING_CURSE));
}
