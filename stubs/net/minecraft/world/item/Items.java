// Stand-in for Minecraft (not the game): the items the stand-in registers.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item RAW_IRON = register("raw_iron"), IRON_INGOT = register("iron_ingot"),
            RAW_GOLD = register("raw_gold"), GOLD_INGOT = register("gold_ingot"),
            RAW_COPPER = register("raw_copper"), COPPER_INGOT = register("copper_ingot"),
            ANCIENT_DEBRIS = register("ancient_debris"), NETHERITE_SCRAP = register("netherite_scrap"),
            LAPIS_LAZULI = register("lapis_lazuli"), DIAMOND = register("diamond"), EMERALD = register("emerald"),
            QUARTZ = register("quartz"), COAL = register("coal"), IRON_PICKAXE = register("iron_pickaxe"),
            DIAMOND_PICKAXE = register("diamond_pickaxe"), FURNACE = register("furnace"),
            IRON_SWORD = register("iron_sword"), IRON_AXE = register("iron_axe"), SHIELD = register("shield"),
            GOLDEN_APPLE = register("golden_apple"), BOW = register("bow", new BowItem()),
            CROSSBOW = register("crossbow", new CrossbowItem()), ARROW = register("arrow"),
            EXPERIENCE_BOTTLE = register("experience_bottle"), TOTEM_OF_UNDYING = register("totem_of_undying"),
            ANVIL = register("anvil"), GRINDSTONE = register("grindstone"),
            ENCHANTING_TABLE = register("enchanting_table"), BOOK = register("book"), CLOCK = register("clock"),
            WHEAT = register("wheat"), EGG = register("egg"), GOLDEN_CARROT = register("golden_carrot"),
            STONE = register("stone"), DEEPSLATE = register("deepslate"), NETHERRACK = register("netherrack"),
            DEEPSLATE_IRON_ORE = register("deepslate_iron_ore"), NETHER_GOLD_ORE = register("nether_gold_ore"),
            DIRT = register("dirt");

    private static Item register(String name) {
        // Block items such as stone, furnace or anvil are plain Item instances here, unlike
        // Minecraft, which makes them BlockItem.
        return register(name, new Item());
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
