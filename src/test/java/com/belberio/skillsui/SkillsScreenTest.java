/*
 * Checks how the Skills screen is opened, drawn and used by reading what one rendered frame holds:
 * its sprites, fills, items and texts with their positions. The public helpers find the window
 * frame, tree and tab icons and text lines in such a frame, and click or hover at them; other test
 * classes can call them too. Tests set guiScale and the debug overlay as static config. The reset
 * after each test restores both and closes any open screen, so the next test starts with no screen
 * up.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import com.belberio.skillsui.gui.SkillAdvancementsScreen;
import com.google.gson.JsonParser;
import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.gui.GuiGraphicsExtractor.Item;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

public class SkillsScreenTest {
    /**
     * Fill colours the tests look for: GOLD marks search matches and the tabs that hold them, and
     * DIM covers nodes that do not match.
     */
    public static final int GOLD = 0xFFFFD700, DIM = 0xA0000000;

    /** The window frame's left, top, right and bottom. */
    public static int[] win(GuiGraphicsExtractor g) {
        // Starts past any real edge, so the first window.png sprite sets all four sides; if none
        // is drawn, the result stays {9999, 9999, 0, 0}.
        int[] r = {9999, 9999, 0, 0};
        for (var s : g.sprites()) {
            if (!s.id().getPath().endsWith("window.png")) continue;
            // Each window.png sprite widens the box, so pieces of the frame join into one
            // rectangle.
            r = new int[]{Math.min(r[0], s.x()), Math.min(r[1], s.y()), Math.max(r[2], s.x() + s.width()), Math.max(r[3], s.y() + s.height())};
        }
        return r;
    }

    // tree icons are drawn before the tab icons
    public static Item item(GuiGraphicsExtractor g, String path) {
        // Returns null instead of throwing, so tests can assert that a node is hidden.
        return g.items().stream().filter(i -> i.id().getPath().equals(path)).findFirst().orElse(null);
    }

    public static Item tabIcon(GuiGraphicsExtractor g, String path) {
        // Only icons above the window's top edge are tab icons, which tells a tab apart from a
        // tree node showing the same item.
        return g.items().stream().filter(i -> i.id().getPath().equals(path) && i.y() < win(g)[1]).findFirst().orElseThrow();
    }

    public static void click(Item i) {
        // Items are 16 px, so adding 8 hits the icon's centre.
        Host.MC.mouseClick(i.x() + 8, i.y() + 8, 0);
    }

    public static List<String> texts(GuiGraphicsExtractor g) {
        return g.texts().stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    static List<String> hover(String path) {
        Item i = item(Host.MC.render(), path);
        Host.MC.mouseMoved(i.x() + 8, i.y() + 8);
        // The tick lets the hover tooltip show up in the next frame.
        Host.MC.tick();
        return texts(Host.MC.render());
    }

    public static GuiGraphicsExtractor.Text text(GuiGraphicsExtractor g, String s) {
        return g.texts().stream().filter(t -> t.text().equals(s)).findFirst().orElseThrow();
    }

    public static void clickText(String s) {
        var t = text(Host.MC.render(), s);
        // Clicks at the text's drawn origin, which lies on the text.
        Host.MC.mouseClick(t.x(), t.y(), 0);
    }

    static String debug() {
        // Null when the overlay is off, as the last debug test checks.
        return texts(Host.MC.render()).stream().filter(t -> t.startsWith("DEBUG")).findFirst().orElse(null);
    }

    @AfterEach
    void reset() {
        SkillsConfig.guiScale = 1.5f;
        SkillsConfig.showDebugOverlay = false;
        Host.closeScreen();
    }

    @Test
    void uOpensSkillsOnlyWithNoOtherScreenAndDoneOrEscapeCloseIt() {
        ServerPlayer p = Host.join();
        assertEquals("key.skillsui.open", KeyMapping.Category.CATEGORIES.stream()
                .filter(c -> c.id().getNamespace().equals("skillsui")).findFirst().orElseThrow().mappings().get(0).getName());
        // U pressed while another screen opens in the same tick
        var other = new SkillsModMenu().getModConfigScreenFactory().create(null);
        Host.MC.pressKey(GLFW.GLFW_KEY_U);
        Host.MC.gui.setScreen(other);
        Host.MC.tick();
        // The other screen stays, so the U press did not replace it.
        assertSame(other, Host.MC.gui.screen());
        Host.closeScreen();

        Host.openSkills();
        assertInstanceOf(SkillAdvancementsScreen.class, Host.MC.gui.screen());
        // Opening Skills sends no seen-advancements packet; closing it does.
        assertNull(p.connection.lastSeenAdvancements());
        clickText("Done");
        assertNull(Host.MC.gui.screen());
        var closed = p.connection.lastSeenAdvancements();
        assertTrue(closed.isClosed());
        Host.openSkills();
        Host.MC.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(Host.MC.gui.screen());
        // Escape closes the screen as well and sends a new packet, so the stored one is replaced.
        assertNotSame(closed, p.connection.lastSeenAdvancements());
    }

    @Test
    void skillsScreenShowsTabsLinesLockedNodesTooltipsAndLevel() {
        SkillsConfig.guiScale = 2.0f;
        ServerPlayer p = Host.join();
        GuiGraphicsExtractor g = Host.openSkills();
        int[] w = win(g);
        // Four tabs are drawn above the window.
        assertEquals(4, g.sprites().stream().filter(s -> s.id().getPath().startsWith("advancements/tab_above")).count());
        // the white line from the root ends at each child's icon centre
        Item shield = item(g, "shield");
        assertTrue(g.fills().stream().anyMatch(f -> f.color() == -1 && f.y0() == shield.y() + 8 && f.x1() == shield.x() + 6));
        // The level text is right-aligned 8 px inside the frame's right edge.
        assertEquals(w[2] - 8, text(g, "Level 0").x() + Host.MC.font.width("Level 0"));

        click(tabIcon(g, "book"));
        assertTrue(texts(Host.MC.render()).contains("Learning"));
        // Quick Buy stays hidden under the locked Buy Max
        assertNull(item(Host.MC.render(), "gold_ingot"));
        assertTrue(hover("enchanting_table").containsAll(List.of("Tree Search", "Search the skill tree by name", "Cost: 2")));
        assertTrue(hover("experience_bottle").contains("0/5"));
        Host.own(p, "learning/buy_max");
        // Owning Buy Max reveals Quick Buy's icon in the next frame.
        assertNotNull(item(Host.MC.render(), "gold_ingot"));
        Host.command("skills all");
        assertTrue(hover("enchanting_table").contains("Unlocked"));
        assertTrue(hover("experience_bottle").contains("Max"));
    }

    @Test
    void aRevealedTitleWiderThanTheTitleWidensTheTooltip() {
        SkillsConfig.guiScale = 2.0f;
        ServerPlayer p = Host.join();
        // Gson's parser accepts the single quotes; the advancement's own title is '???', while the
        // Upgrade below supplies the revealed name.
        String json = "{'parent': 'skillsui:combat/root', 'display': {'icon': {'id': 'minecraft:diamond'}, 'title': '???', 'description': ''}, 'criteria': {'impossible': {'trigger': 'impossible'}}}";
        // A packet without reset adds this node to the client's existing tree.
        p.connection.send(new ClientboundUpdateAdvancementsPacket(false, List.of(new AdvancementHolder(Identifier.parse("skillsui:combat/wide"),
                Advancement.fromJson(JsonParser.parseString(json).getAsJsonObject()))), Set.of(), Map.of()));
        // always revealed, with a title of 27 characters (162 px) beside the icon and the cost label
        Upgrade wide = new Upgrade("combat", "wide", 1, null, 0, null, 0, null, "A much longer revealed name", null,
                0, 0, 0, List.of(), null, 0, 0, 0, 0, null, 0, 0, 1, 0);
        // ALL_UPGRADES is static, so the finally block removes the extra upgrade even when an
        // assertion fails.
        Upgrade.ALL_UPGRADES.add(wide);
        try {
            Host.openSkills();
            hover("diamond");
            GuiGraphicsExtractor g = Host.MC.render();
            var title = text(g, "A much longer revealed name");
            // The title must end before the cost label starts; the frame's texts are printed if it
            // does not.
            assertTrue(title.x() + Host.MC.font.width(title.text()) <= text(g, "Cost: 1").x(), texts(g).toString());
        } finally {
            Upgrade.ALL_UPGRADES.remove(wide);
        }
    }

    @Test
    void emptyStateWhenTheServerSendsNoSkill() {
        ServerPlayer p = Host.join();
        // A reset packet with no advancements clears the client's tree, so the screen shows its
        // empty message.
        p.connection.send(new ClientboundUpdateAdvancementsPacket(true, List.of(), Set.of(), Map.of()));
        assertTrue(texts(Host.openSkills()).containsAll(List.of("There doesn't seem to be anything here...", "Skills")));
    }

    @Test
    void treeSearchFiltersOutlinesDimsAndMarksTabs() {
        SkillsConfig.guiScale = 2.0f;
        Host.join();
        // The search field appears only after 'skills all'.
        assertFalse(texts(Host.openSkills()).contains("Search..."));
        Host.command("skills all");
        Host.MC.tick();
        clickText("Search...");
        // Typing 'ax' matches Axeman in Combat and Buy Max in Learning.
        Host.MC.typeChar('a');
        Host.MC.typeChar('x');
        GuiGraphicsExtractor g = Host.MC.render();
        int top = win(g)[1];
        // Axeman matches in Combat; Buy Max in Learning marks that tab only
        Item axe = item(g, "iron_axe");
        // A 1 px gold line from 6 px left of the icon to 22 px right of it is the top edge of the
        // match's outline.
        assertTrue(g.fills().contains(new Fill(axe.x() - 6, axe.y() - 6, axe.x() + 22, axe.y() - 5, GOLD)));
        var fills = g.fills();
        List<Item> tree = g.items().stream().filter(i -> i.y() > top && i != axe).toList();
        // The other 8 icons in the tree do not match, and each lies under a 26x26 dim square.
        assertEquals(8, tree.size());
        tree.forEach(i -> assertTrue(fills.contains(new Fill(i.x() - 5, i.y() - 5, i.x() + 21, i.y() + 21, DIM))));
        Item learning = tabIcon(g, "book");
        // The mark is a 4x4 square starting at x + 14, 28 px above the window top, and no other
        // gold fill is drawn above the window.
        assertEquals(List.of(new Fill(learning.x() + 14, top - 28, learning.x() + 18, top - 24, GOLD)),
                fills.stream().filter(f -> f.y1() < top && f.color() == GOLD).toList());

        // Resetting skills removes the search upgrade, so the field, outlines and dimming go away
        // and typed keys are no longer taken.
        Host.command("skills reset");
        Host.MC.tick();
        g = Host.MC.render();
        assertFalse(texts(g).contains("Search..."));
        assertTrue(g.fills().stream().noneMatch(f -> f.color() == GOLD || f.color() == DIM));
        assertFalse(Host.MC.typeChar('e'));
    }

    @Test
    void debugOverlaySaysWhyAClickDidOrDidNotBuy() {
        SkillsConfig.showDebugOverlay = true;
        SkillsConfig.guiScale = 2.0f;
        ServerPlayer p = Host.join();
        GuiGraphicsExtractor g = Host.openSkills();
        assertEquals("DEBUG: no click yet", debug());
        int[] w = win(g);
        // A point just inside the frame's top-left corner, where no node lies.
        Host.MC.mouseClick(w[0] + 12, w[1] + 21, 0);
        assertEquals("DEBUG: click missed any widget", debug());
        click(item(g, "shield"));
        // Panic costs 8, and the client still sees 0 levels.
        assertEquals("DEBUG: panic too poor (0<8)", debug());
        p.giveExperienceLevels(8);
        // what the server's XP sync would tell the client
        p.connection.send(new ClientboundSetExperiencePacket(p.experienceProgress, p.totalExperience, p.experienceLevel));
        click(item(g, "shield"));
        assertEquals("DEBUG: sent purchase for panic", debug());
        // 8 - 8 = 0 after the purchase.
        assertEquals(0, p.experienceLevel);
        click(item(g, "shield"));
        // A second click on an owned node without a toggle is reported as already done.
        assertEquals("DEBUG: panic already done", debug());
        SkillsConfig.showDebugOverlay = false;
        // With the overlay off, the next frame has no DEBUG text.
        assertNull(debug());
    }
}
