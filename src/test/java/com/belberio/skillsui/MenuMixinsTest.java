/*
 * Checks upgrades that change the anvil, grindstone and enchanting table, each against a player
 * who owns nothing. The anvil test takes a result costing 4 from 10 levels. The grindstone tests
 * fill its slots and take the output to count refunded levels. The enchanting test seeds the
 * random before clicking a button and counts the lapis back in the inventory.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

class MenuMixinsTest {
    private static int takeAnvilResult(ServerPlayer player) {
        // Starting at 10 levels makes the 4-level cost visible as 6 for a player who pays.
        player.experienceLevel = 10;
        AnvilMenu anvil = new AnvilMenu(player);
        anvil.cost = 4;
        anvil.onTake(player, new ItemStack(Items.IRON_SWORD));
        return player.experienceLevel;
    }

    @Test
    void freeAnvilTakesNoLevelsWhenOwned() {
        ServerPlayer owner = Host.join();
        Host.own(owner, "learning/free_anvil");
        assertEquals(10, takeAnvilResult(owner));
        // Without the upgrade the usual 4 levels are taken.
        assertEquals(6, takeAnvilResult(Host.join()));
    }

    private static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        return Host.SERVER.overworld().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    private static ItemStack sword(ResourceKey<Enchantment> key, int level) {
        ItemStack stack = new ItemStack(Items.IRON_SWORD);
        stack.enchant(enchantment(key), level);
        return stack;
    }

    private static int grind(ServerPlayer player) {
        GrindstoneMenu grindstone = new GrindstoneMenu();
        // Sharpness 3 and Unbreaking 2 on two swords give the 5 levels of enchantment that the
        // refund is based on.
        assertTrue(grindstone.getSlot(0).safeInsert(sword(Enchantments.SHARPNESS, 3)));
        assertTrue(grindstone.getSlot(1).safeInsert(sword(Enchantments.UNBREAKING, 2)));
        grindstone.getSlot(2).onTake(player, grindstone.getSlot(2).getItem());
        // Taking the output must put exactly one sword into the inventory.
        assertEquals(1, player.getInventory().countItem(Items.IRON_SWORD));
        return player.experienceLevel;
    }

    @Test
    void grindstoneRefundGivesOneAndAHalfTimesBothInputsLevels() {
        ServerPlayer owner = Host.join();
        Host.own(owner, "learning/grindstone_refund");
        assertEquals(8, grind(owner)); // (3 + 2) x 1.5 = 7.5, rounded
        // A non-owner gets no levels from grinding.
        assertEquals(0, grind(Host.join()));
    }

    @Test
    void grindstoneRefundLeavesOutTheCurseTheResultKeeps() {
        ServerPlayer owner = Host.join();
        Host.own(owner, "learning/grindstone_refund");
        ItemStack stack = sword(Enchantments.VANISHING_CURSE, 1);
        // The sword carries both Vanishing Curse and Sharpness 3; only the Sharpness is removed
        // and counted.
        stack.enchant(enchantment(Enchantments.SHARPNESS), 3);
        // 3 x 1.5 = 4.5, rounded; grinding the still cursed result again gives nothing
        for (int i = 0; i < 2; i++) {
            GrindstoneMenu grindstone = new GrindstoneMenu();
            assertTrue(grindstone.getSlot(0).safeInsert(stack));
            // The output, which still carries the curse, becomes the input of the next pass.
            stack = grindstone.getSlot(2).getItem();
            grindstone.getSlot(2).onTake(owner, stack);
            // The level stays at 5 after the second pass, so re-grinding the cursed sword refunds
            // nothing.
            assertEquals(5, owner.experienceLevel);
        }
    }

    /** Clicks the button with the level's random seeded; returns the lapis refunded to the inventory. */
    private static int enchant(ServerPlayer player, long seed, int lapis, int button, boolean accepted) {
        // 10 levels are enough for the button used in the tests, so only lapis decides acceptance.
        player.experienceLevel = 10;
        EnchantmentMenu table = new EnchantmentMenu();
        table.getSlot(0).safeInsert(new ItemStack(Items.IRON_SWORD));
        table.getSlot(1).safeInsert(new ItemStack(Items.LAPIS_LAZULI, lapis));
        player.level().getRandom().setSeed(seed);
        assertEquals(accepted, table.clickMenuButton(player, button));
        // Counts lapis in the inventory, not in the table slot, so only a refund shows up.
        return player.getInventory().countItem(Items.LAPIS_LAZULI);
    }

    private static ServerPlayer enchanter() {
        ServerPlayer player = Host.join();
        Host.own(player, "learning/efficient_enchanter");
        return player;
    }

    // Seed 4102 rolls 0.098 (< 25 %), seed 0 rolls 0.73.
    @Test
    void efficientEnchanterMayRefundTheLapisOfTheButton() {
        // Button 1 refunds 2 lapis on the lucky seed, nothing on the unlucky one, and nothing for
        // a non-owner.
        assertEquals(2, enchant(enchanter(), 4102, 5, 1, true));
        assertEquals(0, enchant(enchanter(), 0, 5, 1, true));
        assertEquals(0, enchant(Host.join(), 4102, 5, 1, true));
    }

    @Test
    void refusedEnchantNeverRefunds() {
        // With 2 lapis, button 2 is refused, so no refund happens even on the lucky seed.
        assertEquals(0, enchant(enchanter(), 4102, 2, 2, false));
    }
}
