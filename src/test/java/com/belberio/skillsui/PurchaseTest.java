/*
 * Drives the Skills screen through a client and a server in the same process to check that
 * clicking nodes buys upgrades with experience levels. The helpers find a node's centre on screen
 * from its tab, the scroll position and its widget offset, then click it or hover over it and read
 * the drawn texts. levels changes experience on the server and syncs it to the client, while done,
 * health and breakSpeed read results back from the server. Tests open the screen before clicking,
 * because at reads the open SkillAdvancementsScreen. SkillsConfig flags are static, so the reset
 * after each test keeps one test's settings out of the next.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import com.belberio.skillsui.gui.SkillAdvancementsScreen;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PurchaseTest {
    /**
     * Sound id the overworld records when a click is refused; tests compare it with the newest
     * played sound.
     */
    static final String DENIED = "minecraft:item.shield.block";

    @AfterEach
    void resetConfig() {
        // These static switches outlive the test, so both go back to false and the next test buys
        // under the normal cost and chain rules.
        SkillsConfig.freePurchases = false;
        SkillsConfig.ignoreChainOrder = false;
    }

    /** A node's centre on the open screen: clicks its tab, wheels the tree to the top to find the
     *  root's frame (the first 26x26 sprite), then wheels down until the node is in view. */
    static int[] at(String path) {
        var tree = Host.MC.getConnection().getAdvancements().getTree();
        var node = tree.get(Identifier.fromNamespaceAndPath("skillsui", path));
        // Window height and centred position in a 960x540 frame; at guiScale 1.5 this gives h =
        // 210, top = 165 and left = (960 - 378) / 2 = 291.
        int h = Math.round(140 * SkillsConfig.guiScale), top = (540 - h) / 2;
        int left = (960 - Math.round(252 * SkillsConfig.guiScale)) / 2;
        // Tabs sit 28 px apart in the order of this namespace's roots, so the index of the node's
        // root picks the tab to click above the window.
        List<?> roots = tree.roots().stream().filter(r -> r.holder().id().getNamespace().equals("skillsui")).toList();
        Host.MC.mouseClick(left + 28 * roots.indexOf(node.root()) + 14, top - 16, 0);
        // A large upward wheel scrolls the tree back to its top, so the first 26x26 sprite found
        // next is the root's frame at a known offset.
        Host.MC.mouseScroll(left + 10, top + 19, 0, 99);
        var root = Host.MC.render().sprites().stream().filter(s -> s.width() == 26 && s.height() == 26).findFirst().get();
        var w = ((SkillAdvancementsScreen) Host.MC.gui.screen()).getAdvancementWidget(node);
        // The inside of the window is h - 27 high.
        int down = Math.max(0, w.getY() + 27 - (h - 27));
        // Scrolls just far enough for the widget's bottom to fit; with h = 210 and a widget at y
        // 200, down = 200 + 27 - 183 = 44, which is 2.75 wheel steps of 16 px.
        Host.MC.mouseScroll(left + 10, top + 19, 0, -down / 16.0);
        // The centre is the root frame's corner plus the widget offset, moved up by the distance
        // scrolled.
        return new int[] {root.x() + 10 + w.getX(), root.y() + 13 + w.getY() - down};
    }

    /** Opens the Skills screen with U, after closing one a former player left open. */
    static GuiGraphicsExtractor open() {
        // Closing first matters because U opens Skills only when no other screen is up.
        Host.closeScreen();
        return Host.openSkills();
    }

    static void click(String path, int button) {
        int[] p = at(path);
        Host.MC.mouseClick(p[0], p[1], button);
    }

    /** The texts on screen while the mouse rests on the node. */
    static List<String> shown(String path) {
        int[] p = at(path);
        Host.MC.mouseMoved(p[0], p[1]);
        // The tick lets the hovered node's tooltip be drawn before the frame is read.
        Host.MC.tick();
        return Host.MC.render().texts().stream().map(t -> t.text()).toList();
    }

    /** Gives levels and tells the client, as the game syncs a player's experience. */
    static void levels(ServerPlayer p, int n) {
        p.giveExperienceLevels(n);
        // The packet carries progress, total and level, as the server's own sync does, so the
        // screen's level text and price checks see the new amount.
        p.connection.send(new ClientboundSetExperiencePacket(p.experienceProgress, p.totalExperience, p.experienceLevel));
    }

    static boolean done(ServerPlayer p, String path, String criterion) {
        var c = p.getAdvancements().getOrStartProgress(Host.advancement(path)).getCriterion(criterion);
        // getCriterion gives null for a criterion the advancement lacks, and that counts as not
        // done here.
        return c != null && c.isDone();
    }

    static List<?> sounds() {
        return Host.SERVER.overworld().playedSounds();
    }

    static String lastSound() {
        // The newest sound is last in the list; this throws if no sound has been played.
        return sounds().get(sounds().size() - 1).toString();
    }

    static double health(ServerPlayer p) {
        return p.getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    static double breakSpeed(ServerPlayer p) {
        return p.getAttribute(Attributes.BLOCK_BREAK_SPEED).getValue();
    }

    @Test
    void clickingANodeBuysIt() {
        ServerPlayer p = Host.join();
        // With the history upgrade the last three purchases are shown, newest first.
        Host.own(p, "learning/undo_purchase_history");
        levels(p, 20);
        assertTrue(open().texts().stream().anyMatch(t -> t.text().equals("Level 20")));
        click("combat/panic", 0);
        click("combat/vitality", 0);
        // Panic and Vitality together cost 18 of the 20 levels.
        assertEquals(2, p.experienceLevel);
        assertTrue(done(p, "combat/vitality", "impossible"));
        // Max health rises from 20 to 24.
        assertEquals(24, health(p));
        assertTrue(SkillsUiClient.isUpgradeOwned("vitality"));
        assertEquals(List.of("vitality", "panic"), SkillsUiClient.getLastPurchaseIds());
        assertTrue(shown("combat/vitality").containsAll(List.of("Level 2", "Unlocked")));
    }

    @Test
    void tooPoorIsDeniedAndLockedOrUnrevealedNodesCannotBeBought() {
        ServerPlayer p = Host.join();
        levels(p, 9);
        open();
        click("combat/vitality", 0);
        // Nine levels are short of Vitality's price, so the click is refused and nothing changes.
        assertEquals(DENIED, lastSound());
        assertEquals(9, p.experienceLevel);
        assertFalse(done(p, "combat/vitality", "impossible"));
        assertEquals(20, health(p));
        levels(p, 21);
        // Counting sounds here shows that the next two clicks play nothing at all, not even the
        // denial sound.
        int heard = sounds().size();
        // Quick Buy's parent Buy Max is not owned; Arbalist waits for its requirement.
        click("learning/quick_buy", 0);
        click("combat/arbalist", 0);
        assertEquals(heard, sounds().size());
        assertEquals(30, p.experienceLevel);
        assertFalse(done(p, "learning/quick_buy", "impossible") || done(p, "combat/arbalist", "impossible"));
        p.getAdvancements().award(Host.advancement("combat/arbalist"), "requirement");
        // The server tick lets the awarded requirement reach the client before the node is clicked
        // again.
        Host.SERVER.tickServer();
        click("combat/arbalist", 0);
        assertTrue(done(p, "combat/arbalist", "impossible"));
        // 30 - 5 = 25: Arbalist costs 25 levels.
        assertEquals(5, p.experienceLevel);
    }

    @Test
    void freePurchasesAndIgnoreChainOrderLiftTheirRules() {
        ServerPlayer p = Host.join();
        SkillsConfig.freePurchases = true;
        SkillsConfig.ignoreChainOrder = true;
        open();
        click("combat/vitality", 0);
        assertTrue(done(p, "combat/vitality", "impossible"));
        // Free purchases take nothing from a player with no levels.
        assertEquals(0, p.experienceLevel);
        click("learning/quick_buy", 0);
        assertTrue(done(p, "learning/quick_buy", "impossible"), "Ignore chain order: Quick Buy without Buy Max");
    }

    @Test
    void eachClickBuysOneTierAtARisingCost() {
        ServerPlayer p = Host.join();
        levels(p, 7);
        open();
        click("mining/speed", 0);
        // The first tier costs 2 levels and the second costs 4: 7, then 5, then 1.
        assertEquals(5, p.experienceLevel);
        click("mining/speed", 0);
        assertEquals(1, p.experienceLevel);
        assertTrue(done(p, "mining/speed", "tier2"));
        // Each tier adds 0.1 to the base break speed of 1.0.
        assertEquals(1.2, breakSpeed(p), 1e-9);
        assertTrue(shown("mining/speed").contains("2/5"));
    }

    @Test
    void buyMaxBuysWhatLevelsPayAndQuickBuyWhatTheWheelSets() {
        ServerPlayer p = Host.join();
        levels(p, 59);
        open();
        click("learning/buy_max", 0);
        // Buying Buy Max left 54 levels; the tooltip offers 4 tiers of XP Boost for 38, and 59 - 5
        // - 38 = 16 afterwards.
        assertTrue(shown("learning/xp_boost").contains("Buy 4 (38)"));
        click("learning/xp_boost", 0);
        assertEquals(16, p.experienceLevel);
        assertTrue(done(p, "learning/xp_boost", "tier4") && !done(p, "learning/xp_boost", "tier5"));
        // Buy Max switched off: one tier per click.
        click("learning/buy_max", 0);
        click("mining/speed", 0);
        assertEquals(14, p.experienceLevel);
        click("learning/buy_max", 0);
        // Quick Buy costs 5 here: 14 - 5 + 41 = 50 before the speed purchase.
        click("learning/quick_buy", 0);
        levels(p, 41);
        int[] at = at("mining/speed");
        // Nine notches up stop at the 4 tiers still unbought, 28 levels in all; two notches down
        // then give 2, so the amount is clamped at each notch rather than after counting all nine.
        for (int i = 0; i < 9; i++) Host.MC.mouseScroll(at[0], at[1], 0, 1);
        assertTrue(shown("mining/speed").contains("Buy 4 (28)"));
        for (int i = 0; i < 2; i++) Host.MC.mouseScroll(at[0], at[1], 0, -1);
        assertTrue(shown("mining/speed").contains("Buy 2 (10)"));
        click("mining/speed", 0);
        // Tiers 2 and 3 cost 4 + 6 = 10, leaving 50 - 10 = 40.
        assertEquals(40, p.experienceLevel);
        assertTrue(done(p, "mining/speed", "tier3") && !done(p, "mining/speed", "tier4"));
        assertEquals(1.3, breakSpeed(p), 1e-9);
        click("learning/xp_boost", 0);
        // XP Boost takes 17 levels, leaving 23; the following click is refused and takes nothing.
        assertEquals(23, p.experienceLevel);
        click("learning/xp_boost", 0);
        assertEquals(DENIED, lastSound());
        assertEquals(23, p.experienceLevel);
    }
}
