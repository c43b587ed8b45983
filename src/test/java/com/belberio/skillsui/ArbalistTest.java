/*
 * Checks that Arbalist is gated by the vanilla Arbalistic advancement. Once the server records the
 * requirement, the Skills screen draws a new crossbow node that shows a full tooltip and a
 * challenge frame and can be clicked to buy. Without the requirement, neither the screen nor a
 * direct purchase packet unlocks it. Server ticks and client ticks alternate in the order shown so
 * that awards reach the client before a frame is drawn.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ArbalistTest {
    /**
     * Reads one criterion of the Arbalist advancement; a criterion name the advancement lacks
     * gives null and counts as not done.
     */
    private static boolean done(ServerPlayer p, String criterion) {
        var c = p.getAdvancements().getOrStartProgress(Host.advancement("combat/arbalist")).getCriterion(criterion);
        return c != null && c.isDone();
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) Host.SERVER.tickServer();
    }

    @Test
    void arbalisticRevealsArbalistWhichCanThenBeBought() {
        ServerPlayer p = Host.join();
        Host.closeScreen();
        // Items drawn before the award; the newly revealed node is later found as the one drawn
        // item missing from this list.
        List<GuiGraphicsExtractor.Item> before = Host.openSkills().items();
        p.getAdvancements().award(Host.SERVER.getAdvancements().get(
                Identifier.withDefaultNamespace("adventure/arbalistic")), "arbalistic");
        ticks(20);
        assertTrue(done(p, "requirement"));
        ticks(1); // the award reaches the client with the next tick's flush
        Host.MC.tick();
        var node = Host.MC.render().items().stream().filter(i -> !before.contains(i)).findFirst().orElseThrow();
        assertEquals("minecraft:crossbow", node.id().toString());
        // Moving 4 px inside the node's item makes it the hovered widget on the next client tick,
        // so its tooltip is drawn.
        Host.MC.mouseMoved(node.x() + 4, node.y() + 4);
        Host.MC.tick();
        GuiGraphicsExtractor g = Host.MC.render();
        String shown = String.join(" ", g.texts().stream().map(GuiGraphicsExtractor.Text::text).toList());
        assertTrue(shown.contains("Arbalist"), shown);
        assertTrue(shown.contains("Arrows deal 2 more damage and pierce 5 more targets"), shown);
        assertTrue(shown.contains("Cost: 25"), shown);
        assertFalse(shown.contains("???"), shown);
        // The frame sprite is drawn 5 px up and left of the node's item.
        assertTrue(g.sprites().stream().anyMatch(s -> s.x() == node.x() - 5 && s.y() == node.y() - 5
                && s.id().getPath().startsWith("advancements/challenge_frame_")), g.sprites().toString());

        p.giveExperienceLevels(30);
        Host.MC.mouseClick(node.x() + 4, node.y() + 4, 0);
        assertTrue(done(p, "impossible"));
        // The purchase took 25 of the 30 levels.
        assertEquals(5, p.experienceLevel);
        AbstractArrow arrow = ((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), p.level(), p, BowItem.USE_DURATION - 20);
        assertEquals(5, arrow.getPierceLevel());
        // The bow arrow's base damage of 2.0 plus Arbalist's 2.
        assertEquals(4.0, arrow.getBaseDamage(), 1e-9);
    }

    @Test
    void withoutArbalisticArbalistStaysHiddenAndCannotBeBought() {
        ServerPlayer p = Host.join();
        Host.closeScreen();
        ticks(40);
        assertFalse(done(p, "requirement"));
        p.giveExperienceLevels(30);
        // The purchase packet bypasses the screen, so this checks that the server itself refuses
        // an unrevealed upgrade.
        ClientPlayNetworking.send(new PurchaseUpgradePayload("arbalist"));
        assertFalse(done(p, "impossible"));
        assertEquals(30, p.experienceLevel);
        // only Power Shot's crossbow is drawn
        assertEquals(1, Host.openSkills().items().stream().filter(i -> i.id().getPath().equals("crossbow")).count());
    }
}
