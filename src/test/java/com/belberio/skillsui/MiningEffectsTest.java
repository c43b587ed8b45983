/*
 * Checks the mining upgrades by placing blocks in the overworld, seeding its random and letting a
 * player break them. The drops are then read back as a space-separated list. Auto smelt and vein
 * miner apply only while their toggles are on, and a purchase packet for an owned upgrade switches
 * its toggle. Hidden vein chances depend on the block and on the overworld or nether scope.
 * Netherite fortunate depends on Fortune level. Nether gold luck adds a gold ingot. Each break
 * happens at a new position so blocks from earlier breaks don't touch.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MiningEffectsTest {
    private static final ServerLevel L = Host.SERVER.overworld();
    // Seeds of the level's random: the first roll is 0.0291 (HIT) or 0.0305 (MISS), the later
    // ore-chance rolls all miss; 0.132 (GOLD) or 0.155 (NO_GOLD); nextInt(2|3|4) gives 1|2|3
    // (MAX) or 0 (ZERO).
    private static final long HIT = 5376, MISS = 5392, GOLD = 4480, NO_GOLD = 7808, MAX = 258, ZERO = 4098;
    /**
     * Next X for fresh; starting at 7000 and stepping by 100 keeps each test's blocks far apart.
     */
    private static int nextX = 7000;

    private static BlockPos place(Block block, BlockPos pos) {
        L.setBlock(pos, block.defaultBlockState());
        return pos;
    }

    private static BlockPos fresh() {
        // Each call moves 100 blocks further along X, so vein searches from one site never reach
        // another.
        return new BlockPos(nextX += 100, 64, 0);
    }

    /** The player breaks the block at pos with the random seeded; what dropped, in order. */
    private static String brk(ServerPlayer p, BlockPos pos, long seed) {
        // Dropped items collect across breaks, so they are cleared first and only this break's
        // drops are listed.
        L.droppedItems().clear();
        L.getRandom().setSeed(seed);
        L.playerBreak(p, pos);
        // Each drop is its item path, with "*n" added only when the stack holds more than one.
        return L.droppedItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()
                + (s.getCount() == 1 ? "" : "*" + s.getCount())).collect(Collectors.joining(" "));
    }

    private static String brk(ServerPlayer p, Block block, long seed) {
        return brk(p, place(block, fresh()), seed);
    }

    private static void click(String upgrade) {
        // For an owned upgrade this switches its toggle; the tests use it to turn effects off.
        ClientPlayNetworking.send(new PurchaseUpgradePayload(upgrade));
    }

    private static boolean air(BlockPos pos) {
        return L.getBlockState(pos).is(Blocks.AIR);
    }

    @Test
    void autoSmeltSmeltsMinedOresUntilToggledOff() {
        ServerPlayer p = Host.join();
        assertEquals("raw_iron", brk(p, Blocks.IRON_ORE, 0));
        Host.own(p, "mining/auto_smelt");
        assertEquals("iron_ingot", brk(p, Blocks.IRON_ORE, 0));
        assertEquals("gold_ingot", brk(p, Blocks.GOLD_ORE, 0));
        assertEquals("copper_ingot", brk(p, Blocks.COPPER_ORE, 0));
        // Ancient debris smelts to netherite scrap like the ores to ingots.
        assertEquals("netherite_scrap", brk(p, Blocks.ANCIENT_DEBRIS, 0));
        click("auto_smelt");
        // With the toggle off, the raw drop returns although the upgrade is still owned.
        assertEquals("raw_iron", brk(p, Blocks.IRON_ORE, 0));
    }

    @Test
    void veinMinerBreaksTheConnectedSameOreThroughAutoSmelt() {
        ServerPlayer p = Host.join();
        Host.own(p, "mining/vein_miner");
        Host.own(p, "mining/auto_smelt");
        BlockPos o = place(Blocks.IRON_ORE, fresh());
        // a diagonal chain; beside it another ore, a deepslate variant and a detached iron ore
        List<BlockPos> vein = List.of(o.offset(1, 1, 1), o.offset(2, 2, 2), o.offset(2, 2, 3));
        vein.forEach(v -> place(Blocks.IRON_ORE, v));
        List<BlockPos> kept = List.of(place(Blocks.GOLD_ORE, o.offset(0, -1, 0)),
                place(Blocks.DEEPSLATE_IRON_ORE, o.offset(-1, 0, 0)), place(Blocks.IRON_ORE, o.offset(0, 0, 4)));
        // The broken ore plus the three vein blocks, each smelted.
        assertEquals("iron_ingot iron_ingot iron_ingot iron_ingot", brk(p, o, 0));
        assertTrue(vein.stream().allMatch(MiningEffectsTest::air));
        assertTrue(kept.stream().noneMatch(MiningEffectsTest::air));
    }

    @Test
    void veinMinerTakesAtMost64MoreAndOnlyOresWhileEnabled() {
        ServerPlayer p = Host.join();
        Host.own(p, "mining/vein_miner");
        BlockPos o = fresh();
        for (BlockPos b : BlockPos.betweenClosed(o, o.offset(4, 4, 4))) place(Blocks.IRON_ORE, b.immutable());
        brk(p, o, 0);
        // A 5×5×5 cube of 125 ores; the first break plus 64 more gives 65 drops.
        assertEquals(65, L.droppedItems().size());
        int left = 0;
        for (BlockPos b : BlockPos.betweenClosed(o, o.offset(4, 4, 4))) left += air(b) ? 0 : 1;
        // 125 - 65 = 60 ores are left standing.
        assertEquals(125 - 65, left);

        BlockPos stone = place(Blocks.STONE, fresh());
        // Stone beside stone stays, so the vein only spreads through ores.
        assertEquals("stone", brk(p, place(Blocks.STONE, stone.offset(1, 0, 0)), 0));
        assertFalse(air(stone));
        click("vein_miner");
        BlockPos ore = place(Blocks.IRON_ORE, fresh());
        // After the toggle is switched off, only the broken ore drops.
        assertEquals("raw_iron", brk(p, place(Blocks.IRON_ORE, ore.offset(1, 0, 0)), 0));
        assertFalse(air(ore));
    }

    @Test
    void stoneAndDeepslateRollTheOwnedOverworldChances() {
        ServerPlayer p = Host.join();
        Host.own(p, "mining/hidden_vein_overworld");
        // The HIT seed adds coal to both stone and deepslate; MISS adds nothing.
        assertEquals("stone coal", brk(p, Blocks.STONE, HIT));
        assertEquals("deepslate coal", brk(p, Blocks.DEEPSLATE, HIT));
        assertEquals("stone", brk(p, Blocks.STONE, MISS));
    }

    @Test
    void chancesRollOnlyInTheirScopeOnStoneAndWhileEnabled() {
        ServerPlayer p = Host.join();
        Host.own(p, "mining/hidden_vein_nether");
        // Nether ownership alone adds nothing to stone but adds quartz to netherrack.
        assertEquals("stone", brk(p, Blocks.STONE, HIT));
        assertEquals("netherrack quartz", brk(p, Blocks.NETHERRACK, HIT));
        Host.own(p, "mining/hidden_vein_overworld");
        assertEquals("netherrack quartz", brk(p, Blocks.NETHERRACK, HIT));
        // Dirt is in neither scope, so even owning both gives no extra drop.
        assertEquals("dirt", brk(p, Blocks.DIRT, HIT));
        click("hidden_vein_overworld");
        // Switching off the overworld toggle leaves the nether chance working.
        assertEquals("stone", brk(p, Blocks.STONE, HIT));
        assertEquals("netherrack quartz", brk(p, Blocks.NETHERRACK, HIT));
    }

    @Test
    void netheriteFortunateAddsScrapByFortuneLevel() {
        ServerPlayer p = Host.join();
        var fortune = L.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        p.setMainHandItem(pick);
        Host.own(p, "mining/netherite_fortunate");
        // Without Fortune the upgrade adds no scrap even on the MAX seed.
        assertEquals("ancient_debris", brk(p, Blocks.ANCIENT_DEBRIS, MAX));
        for (int level = 1; level <= 3; level++) {
            // The same pickaxe is re-enchanted each pass, raising Fortune to 1, 2 and 3.
            pick.enchant(fortune, level);
            // With the MAX seed the scrap count follows Fortune level but stops at two at Fortune
            // III.
            assertEquals("ancient_debris" + " netherite_scrap".repeat(Math.min(level, 2)),
                    brk(p, Blocks.ANCIENT_DEBRIS, MAX));
        }
        // The ZERO seed gives no scrap even at Fortune III.
        assertEquals("ancient_debris", brk(p, Blocks.ANCIENT_DEBRIS, ZERO));
        ServerPlayer other = Host.join();
        other.setMainHandItem(pick);
        // A player without the upgrade gets no scrap even with Fortune III and the MAX seed.
        assertEquals("ancient_debris", brk(other, Blocks.ANCIENT_DEBRIS, MAX));
    }

    @Test
    void netherGoldOreDropsAGoldIngotAtTheOwnedChance() {
        ServerPlayer p = Host.join();
        // Without the upgrade, the GOLD seed adds nothing; the block drops as itself.
        assertEquals("nether_gold_ore", brk(p, Blocks.NETHER_GOLD_ORE, GOLD));
        Host.own(p, "mining/nether_gold_luck");
        assertEquals("nether_gold_ore gold_ingot", brk(p, Blocks.NETHER_GOLD_ORE, GOLD));
        // The NO_GOLD seed misses the owned chance.
        assertEquals("nether_gold_ore", brk(p, Blocks.NETHER_GOLD_ORE, NO_GOLD));
    }
}
