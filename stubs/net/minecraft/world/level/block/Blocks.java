// Stand-in for Minecraft (not the game): the blocks the stand-in registers, each with its plain drop.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", "air"), STONE = register("stone", "stone"),
            DEEPSLATE = register("deepslate", "deepslate"), NETHERRACK = register("netherrack", "netherrack"),
            DIRT = register("dirt", "dirt"), IRON_ORE = register("iron_ore", "raw_iron"),
            DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", "raw_iron"), GOLD_ORE = register("gold_ore", "raw_gold"),
            COPPER_ORE = register("copper_ore", "raw_copper"), ANCIENT_DEBRIS = register("ancient_debris", "ancient_debris"),
            NETHER_GOLD_ORE = register("nether_gold_ore", "nether_gold_ore");

    /**
     * Each block drops one fixed item here, not a loot table: stone gives stone rather than
     * cobblestone, and nether gold ore gives itself rather than gold nuggets.
     */
    private static Block register(String name, String drop) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name),
                new Block(Identifier.withDefaultNamespace(drop)));
    }
}
