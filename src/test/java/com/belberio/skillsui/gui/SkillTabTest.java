/*
 * Drives the skills screen through the test host's client and reads positions back from what each
 * render records: node icons, tab sprites and fills. The helpers tell tree icons from tab icons by
 * height, because the tab icons sit above the window's top edge. They follow one node across
 * renders by its item id and x. The after-each step puts the GUI scale back to 1.5 and closes the
 * screen, so a test that changes either does not leak into the next.
 */
package com.belberio.skillsui.gui;

import static com.belberio.skillsui.SkillsScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belberio.skillsui.Host;
import com.belberio.skillsui.SkillsConfig;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.cursor.CursorTypes;
import java.util.*;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Item;
import net.minecraft.client.gui.GuiGraphicsExtractor.Sprite;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SkillTabTest {
    @AfterEach
    void close() {
        SkillsConfig.guiScale = 1.5f;
        Host.closeScreen();
    }

    static List<Item> tree(GuiGraphicsExtractor g) {
        // Keeps only items drawn below the window's top edge, which drops the tab icons drawn
        // above it.
        return g.items().stream().filter(i -> i.y() > win(g)[1]).toList();
    }

    static Item root(GuiGraphicsExtractor g) {
        // Treats the first tree icon recorded as the root, so this relies on the root being drawn
        // before the other nodes.
        return tree(g).get(0);
    }

    static int y(GuiGraphicsExtractor g, Item i) {
        // A vertical scroll changes only y, so the same id at the same x finds the node again;
        // this throws if the node is no longer among the recorded items.
        return tree(g).stream().filter(j -> j.id().equals(i.id()) && j.x() == i.x()).findFirst().orElseThrow().y();
    }

    static List<Sprite> tabs(GuiGraphicsExtractor g) {
        return g.sprites().stream().filter(s -> s.id().getPath().startsWith("advancements/tab_above")).toList();
    }

    @Test
    void treeScrollsOnlyAlongAnAxisThatDoesNotFitAndStopsAtItsEdges() {
        Host.join();
        // Combat is 2 nodes wide (fits) and 8 high (does not fit at the default scale)
        GuiGraphicsExtractor g = Host.openSkills();
        int[] w = win(g);
        // top and bottom are the viewport's edges, 18 and 9 px inside the window, and the root's
        // icon starts 5 px below top.
        int top = w[1] + 18, bottom = w[3] - 9, x = root(g).x();
        assertEquals(top + 5, root(g).y());
        // The two-node width fits, so the tree is centred between the window's inner edges, 9 px
        // in from each side.
        assertEquals((w[0] + 9 + w[2] - 9) / 2, x - 8 + 28);
        // a node that stays in view throughout
        Item mark = tree(g).get(3);
        int mx = w[0] + 20, my = top + 20;
        // Each drag asks for 30 px right and 10 px up. The width fits, so the sideways part is
        // ignored, and after both events the mark is expected 10 px higher, not 20.
        Host.MC.mouseDrag(mx, my, 0, 30, -10);
        Host.MC.mouseDrag(mx, my, 0, 30, -10);
        // Only the vertical axis can scroll, so the cursor takes the north-south resize shape.
        assertEquals(CursorTypes.RESIZE_NS, Host.MC.render().cursor());
        assertEquals(mark.y() - 10, y(Host.MC.render(), mark));
        Host.MC.mouseClick(mx, my, 0);
        // One wheel notch down moves the tree 16 px, which takes the mark from 10 to 26 px up; the
        // horizontal amount of 5 is ignored.
        Host.MC.mouseScroll(mx, my, 5, -1);
        assertEquals(mark.y() - 26, y(Host.MC.render(), mark));
        // clamped: the lowest node's bottom edge stops at the viewport's bottom, the root at its top
        Host.MC.mouseScroll(mx, my, 0, -50);
        // Fifty notches is far past the end. The lowest frame's bottom, its icon y minus 5 plus
        // 27, therefore lands exactly on bottom.
        Item lowest = tree(Host.MC.render()).stream().max(Comparator.comparingInt(Item::y)).orElseThrow();
        assertEquals(bottom, lowest.y() - 5 + 27);
        Host.MC.mouseScroll(mx, my, 0, 50);
        assertEquals(top + 5, root(Host.MC.render()).y());
    }

    @Test
    void nodesAreHitWhereTheyAreDrawnAndNotOutsideTheViewport() {
        Host.join();
        GuiGraphicsExtractor g = Host.openSkills();
        int bottom = win(g)[3] - 9;
        int plain = g.items().size();
        // hovering a drawn icon draws that same node's icon again on top, in its tooltip
        for (Item i : tree(g)) {
            Host.MC.mouseMoved(i.x() + 8, i.y() + 8);
            Host.MC.tick();
            List<Item> items = Host.MC.render().items();
            assertEquals(i, items.get(items.size() - 1));
        }
        // the lowest drawn node reaches past the viewport's bottom, where it is not hit
        Item lowest = tree(g).stream().max(Comparator.comparingInt(Item::y)).orElseThrow();
        // One pixel below bottom still lies within the lowest node's drawn frame. An item count
        // equal to plain shows that no tooltip icon was added there.
        Host.MC.mouseMoved(lowest.x() + 8, bottom + 1);
        Host.MC.tick();
        assertEquals(plain, Host.MC.render().items().size());
    }

    static AdvancementHolder skillRoot(String ns, String path, String title, String icon) {
        // The single quotes parse because Gson's JsonParser reads leniently. The impossible
        // trigger means the advancement is never earned, and only its icon and title carry data.
        String json = "{'display': {'icon': {'id': '" + icon + "'}, 'title': '" + title + "', 'description': ''}, 'criteria': {'i': {'trigger': 'impossible'}}}";
        return new AdvancementHolder(Identifier.fromNamespaceAndPath(ns, path), Advancement.fromJson(JsonParser.parseString(json).getAsJsonObject()));
    }

    @Test
    void tabStripScrollsWithTheWheelAndTabsAreHitByIndex() {
        var p = Host.join();
        // ten more skills and a vanilla tree: 14 tabs of 28 px overflow the 378 px window by 14
        List<AdvancementHolder> more = new ArrayList<>();
        for (int i = 0; i < 10; i++) more.add(skillRoot("skillsui", "extra" + i + "/root", "Extra " + i, "minecraft:coal"));
        more.add(skillRoot("minecraft", "story/root", "Minecraft", "minecraft:dirt"));
        // With reset false the roots are added to what the client already has. The
        // minecraft-namespace root goes in too, so the test can check that it gets no tab.
        p.connection.send(new ClientboundUpdateAdvancementsPacket(false, more, Set.of(), Map.of()));
        GuiGraphicsExtractor g = Host.openSkills();
        int[] w = win(g);
        // Four skill tabs plus ten extras make 14. Tab 13 turns out to be Extra 9, which shows the
        // minecraft tree took no slot, and its dirt icon is not drawn.
        assertEquals(14, tabs(g).size());
        assertNull(item(g, "dirt"));
        Item treeRoot = root(g);
        // Three notches over the strip ask for more than the 14 px of overflow, so the strip stops
        // there: the first tab starts 14 px left of the window and the last ends at its right
        // edge.
        Host.MC.mouseScroll(w[0] + 50, w[1] - 16, 0, -3);
        g = Host.MC.render();
        assertEquals(w[0] - 14, tabs(g).get(0).x());
        assertEquals(w[2], tabs(g).get(13).x() + 28);
        // The wheel over the strip leaves the tree where it was.
        assertEquals(treeRoot, root(g));
        // a click picks the tab drawn under it
        Host.MC.mouseClick(tabs(g).get(13).x() + 2, w[1] - 16, 0);
        assertTrue(texts(Host.MC.render()).contains("Extra 9"));
        // A click 26 px into tab 1 and one pixel above the window still picks tab 1 at its
        // scrolled position.
        Host.MC.mouseClick(tabs(g).get(1).x() + 26, w[1] - 1, 0);
        assertTrue(texts(Host.MC.render()).contains("Breeding"));
        Host.MC.mouseScroll(w[0] + 50, w[1] - 16, 0, 3);
        // Scrolling back stops at zero, which puts the first tab on the window's left edge again.
        assertEquals(w[0], tabs(Host.MC.render()).get(0).x());
    }

    @Test
    void emptyOrBlankQueryMarksNothingAndHiddenNodesAreNoMatch() {
        // Uses 2.0 instead of the 1.5 the other tests expect; the after-each step restores it.
        SkillsConfig.guiScale = 2.0f;
        var p = Host.join();
        p.giveExperienceLevels(2);
        GuiGraphicsExtractor g = Host.openSkills();
        click(tabIcon(g, "book"));
        click(item(Host.MC.render(), "enchanting_table"));
        Host.MC.tick();
        // Clicks the search box by its placeholder text, so the typed characters go into it.
        clickText("Search...");
        Host.MC.typeChar('x');
        // Any DIM fill shows that at least one node does not match 'x'.
        assertTrue(Host.MC.render().fills().stream().anyMatch(f -> f.color() == DIM));
        Host.MC.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        assertTrue(Host.MC.render().fills().stream().noneMatch(f -> f.color() == DIM));
        Host.MC.typeChar(' ');
        assertTrue(Host.MC.render().fills().stream().noneMatch(f -> f.color() == DIM || f.color() == GOLD));
        Host.MC.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        // only Quick Buy matches, and it is hidden under the locked Buy Max
        for (char c : "quick b".toCharArray()) Host.MC.typeChar(c);
        click(tabIcon(Host.MC.render(), "iron_sword"));
        // No GOLD fill means the only match, a hidden node, was not marked.
        assertTrue(Host.MC.render().fills().stream().noneMatch(f -> f.color() == GOLD));
    }
}
