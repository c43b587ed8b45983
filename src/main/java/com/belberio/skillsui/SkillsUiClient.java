package com.belberio.skillsui;

import com.belberio.skillsui.gui.SkillAdvancementsScreen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class SkillsUiClient implements ClientModInitializer {
    /** Custom keybind category — shows up as a section in Controls Settings. */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("skillsui", "skills"));

    /** Client-side mirror of each upgrade's vein toggle state, pushed by the server via VeinStatePayload. */
    private static final Map<String, Boolean> veinEnabled = new ConcurrentHashMap<>();

    /**
     * Client-side mirror of each upgrade's owned state — the server pushes it via UpgradeOwnedPayload.
     */
    private static final Map<String, Boolean> upgradeOwned = new ConcurrentHashMap<>();

    /**
     * Per-upgrade desired purchase count for the quick-buy row. Defaults to 1 on first
     * read; changed through adjustQuickBuyCount.
     */
    private static final Map<String, Integer> quickBuyDesired = new ConcurrentHashMap<>();

    public static int getQuickBuyCount(String upgradeId) {
        // An id that has never been adjusted reads as 1 without anything being stored.
        return quickBuyDesired.getOrDefault(upgradeId, 1);
    }

    /** Attempts to change the desired count by {@code delta}; returns the actually-applied
     *  count after clamping to [1, maxAllowed]. */
    public static int adjustQuickBuyCount(String upgradeId, int delta, int maxAllowed) {
        int current = getQuickBuyCount(upgradeId);
        // Math.max keeps the upper bound at least 1 when maxAllowed is 0 or negative. For example,
        // current 2, delta +5 and max 4 give 4.
        int next = net.minecraft.util.Mth.clamp(current + delta, 1, Math.max(1, maxAllowed));
        // The clamped value is stored, so the next read and adjust start from it.
        quickBuyDesired.put(upgradeId, next);
        return next;
    }

    /** Most recently received last-purchase upgrade ids, pushed by the server via LastPurchasePayload. */
    private static java.util.List<String> lastPurchaseIds = java.util.List.of();
    public static java.util.List<String> getLastPurchaseIds() { return lastPurchaseIds; }

    private static KeyMapping openSkillsKey;

    @Override
    public void onInitializeClient() {
        openSkillsKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.skillsui.open", GLFW.GLFW_KEY_U, CATEGORY)
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every press queued this tick. A press opens the screen only when no other
            // screen is shown and a connection exists.
            while (openSkillsKey.consumeClick()) {
                if (client.gui.screen() == null && client.getConnection() != null) {
                    client.setScreenAndShow(new SkillAdvancementsScreen(client.getConnection().getAdvancements(), null));
                }
            }
        });

        // Each receiver overwrites the entry for that id, so the latest server push wins. Entries
        // are never removed here.
        ClientPlayNetworking.registerGlobalReceiver(
                VeinStatePayload.TYPE,
                (payload, context) -> veinEnabled.put(payload.upgradeId(), payload.enabled())
        );

        ClientPlayNetworking.registerGlobalReceiver(
                UpgradeOwnedPayload.TYPE,
                (payload, context) -> upgradeOwned.put(payload.upgradeId(), payload.owned())
        );

        ClientPlayNetworking.registerGlobalReceiver(
                LastPurchasePayload.TYPE,
                (payload, context) -> lastPurchaseIds = payload.upgradeIds()
        );
    }

    /** Defaults to true (enabled) until the server pushes an explicit state. */
    public static boolean isVeinEnabled(String upgradeId) {
        return veinEnabled.getOrDefault(upgradeId, true);
    }

    /** Defaults to false (not owned) until the server pushes an explicit state. */
    public static boolean isUpgradeOwned(String upgradeId) {
        return upgradeOwned.getOrDefault(upgradeId, false);
    }
}
