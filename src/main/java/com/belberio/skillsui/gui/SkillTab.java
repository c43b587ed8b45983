package com.belberio.skillsui.gui;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class SkillTab {
    private static final Identifier TAB_LEFT = Identifier.withDefaultNamespace("advancements/tab_above_left");
    private static final Identifier TAB_LEFT_SELECTED = Identifier.withDefaultNamespace("advancements/tab_above_left_selected");
    private static final Identifier TAB_MIDDLE = Identifier.withDefaultNamespace("advancements/tab_above_middle");
    private static final Identifier TAB_MIDDLE_SELECTED = Identifier.withDefaultNamespace("advancements/tab_above_middle_selected");
    private static final int TAB_WIDTH = 28;
    private static final int TAB_HEIGHT = 32;
    private final Minecraft minecraft;
    private final SkillAdvancementsScreen screen;
    private final int index;
    private final AdvancementNode rootNode;
    private final Component title;
    private final ItemStack icon;
    private final SkillWidget rootWidget;
    // Keyed by advancement id; insertion order is also the hit-test order.
    private final Map<Identifier, SkillWidget> widgets = Maps.newLinkedHashMap();
    // Tree bounds in pixels, covering x..x+28 and y..y+27 of every widget.
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;
    private int width;
    private int height;
    private double scrollX;
    private double scrollY;
    private boolean centred;
    private @Nullable SkillWidget hovered;
    private float fade;
    private boolean searchMatched;

    private SkillTab(Minecraft minecraft, SkillAdvancementsScreen screen, int index, AdvancementNode rootNode, DisplayInfo display) {
        this.minecraft = minecraft;
        this.screen = screen;
        this.index = index;
        this.rootNode = rootNode;
        this.title = display.getTitle();
        this.icon = display.getIcon().create();
        this.rootWidget = new SkillWidget(this, minecraft, rootNode, display);
        addWidget(rootWidget);
    }

    public static @Nullable SkillTab create(Minecraft minecraft, SkillAdvancementsScreen screen, int index, AdvancementNode root) {
        Optional<DisplayInfo> display = root.advancement().display();
        return display.isEmpty() ? null : new SkillTab(minecraft, screen, index, root, display.get());
    }

    public AdvancementNode getRootNode() { return rootNode; }

    public Component getTitle() { return title; }

    public SkillAdvancementsScreen getScreen() { return screen; }

    public void addAdvancement(AdvancementNode node) {
        // Nodes without display info get no widget.
        Optional<DisplayInfo> display = node.advancement().display();
        if (display.isEmpty()) return;
        addWidget(new SkillWidget(this, minecraft, node, display.get()));
    }

    private void addWidget(SkillWidget widget) {
        widgets.put(widget.getId(), widget);
        minX = Math.min(minX, widget.getX());
        maxX = Math.max(maxX, widget.getX() + 28);
        minY = Math.min(minY, widget.getY());
        maxY = Math.max(maxY, widget.getY() + 27);
        // Re-links every widget, so a child that arrived before its parent is attached now.
        for (SkillWidget w : widgets.values()) w.attachToParent();
    }

    public @Nullable SkillWidget getWidget(AdvancementHolder holder) { return widgets.get(holder.id()); }

    public @Nullable SkillWidget getWidgetById(Identifier id) { return widgets.get(id); }

    /** x and y are relative to the inside area; points outside the viewport hit nothing. */
    public @Nullable SkillWidget getWidgetAt(int x, int y) {
        centreOnce();
        if (x < 0 || y < 0 || x >= width || y >= height) return null;
        // The first widget in insertion order wins.
        int xo = offsetX();
        int yo = offsetY();
        for (SkillWidget widget : widgets.values()) {
            if (widget.isMouseOver(xo, yo, x, y)) return widget;
        }
        return null;
    }

    public void setViewportSize(int width, int height) {
        this.width = width;
        this.height = height;
        scrollX = clampX(scrollX);
        scrollY = clampY(scrollY);
    }

    public void scroll(double dx, double dy) {
        centreOnce();
        scrollX = clampX(scrollX + dx);
        scrollY = clampY(scrollY + dy);
    }

    public boolean canScrollHorizontally() { return maxX - minX > width; }

    public boolean canScrollVertically() { return maxY - minY > height; }

    // An axis that fits stays centred; otherwise the tree's edges may not move inside the viewport.
    private double clampX(double x) {
        return canScrollHorizontally() ? Mth.clamp(x, width - maxX, -minX) : (width - minX - maxX) / 2.0;
    }

    private double clampY(double y) {
        return canScrollVertically() ? Mth.clamp(y, height - maxY, -minY) : (height - minY - maxY) / 2.0;
    }

    // On first use a fitting axis is centred and a larger one starts at the tree's top-left.
    private void centreOnce() {
        if (centred) return;
        centred = true;
        scrollX = clampX(-minX);
        scrollY = clampY(-minY);
    }

    private int offsetX() { return (int) Math.floor(scrollX); }

    private int offsetY() { return (int) Math.floor(scrollY); }

    public void tick(int mouseX, int mouseY) {
        hovered = getWidgetAt(mouseX, mouseY);
    }

    public boolean isMouseOver(int left, int top, double mouseX, double mouseY) {
        int x = left + TAB_WIDTH * index;
        return mouseX >= x && mouseX < x + TAB_WIDTH && mouseY >= top - TAB_HEIGHT && mouseY < top;
    }

    public void applySearch(String query) {
        searchMatched = false;
        for (SkillWidget widget : widgets.values()) {
            boolean match = widget.matchesSearch(query);
            // A node hidden under a locked parent doesn't mark the tab.
            searchMatched |= match && !widget.isChainLocked();
            widget.setSearchState(query.isEmpty() ? SkillWidget.SearchState.NONE : match ? SkillWidget.SearchState.MATCH : SkillWidget.SearchState.DIM);
        }
    }

    public void extractContents(GuiGraphicsExtractor graphics, int x, int y) {
        centreOnce();
        int xo = x + offsetX();
        int yo = y + offsetY();
        graphics.enableScissor(x, y, x + width, y + height);
        graphics.fill(x, y, x + width, y + height, 0xFF161616);
        // Black outlines first, then the white lines over them, then the nodes.
        rootWidget.extractConnectivity(graphics, xo, yo, true);
        rootWidget.extractConnectivity(graphics, xo, yo, false);
        rootWidget.extractRenderState(graphics, xo, yo);
        graphics.disableScissor();
    }

    public void extractTab(GuiGraphicsExtractor graphics, int left, int top, int mouseX, int mouseY, boolean selected) {
        boolean lit = selected || isMouseOver(left, top, mouseX, mouseY);
        Identifier sprite = index == 0 ? (lit ? TAB_LEFT_SELECTED : TAB_LEFT) : (lit ? TAB_MIDDLE_SELECTED : TAB_MIDDLE);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, left + TAB_WIDTH * index, top - TAB_HEIGHT, TAB_WIDTH, TAB_HEIGHT);
    }

    public void extractIcon(GuiGraphicsExtractor graphics, int left, int top) {
        // A 16 px item centred in the 28x32 tab.
        graphics.fakeItem(icon, left + TAB_WIDTH * index + 6, top - TAB_HEIGHT + 8);
    }

    public void extractSearchIndicator(GuiGraphicsExtractor graphics, int left, int top) {
        if (!searchMatched) return;
        // A gold 4x4 dot in the tab's top-right corner.
        int x = left + TAB_WIDTH * index + TAB_WIDTH - 8;
        int y = top - TAB_HEIGHT + 4;
        graphics.fill(x, y, x + 4, y + 4, 0xFFFFD700);
    }

    /** The pose is already at the inside area's origin. */
    public void extractTooltips(GuiGraphicsExtractor graphics, int left, int top) {
        // The viewport darkens while a node is hovered and clears when it is left.
        fade = hovered != null ? Math.min(fade + 0.02F, 0.3F) : Math.max(fade - 0.04F, 0.0F);
        if (fade > 0.0F) graphics.fill(0, 0, width, height, Mth.floor(fade * 255.0F) << 24);
        if (hovered != null) hovered.extractHover(graphics, offsetX(), offsetY(), fade, left + 9, top + 18);
    }
}
