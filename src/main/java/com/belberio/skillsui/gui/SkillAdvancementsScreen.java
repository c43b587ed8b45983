/*
 * Shows the skill trees as a windowed, tabbed screen and turns clicks into purchase, toggle and
 * undo requests sent over Fabric networking. Registering as the ClientAdvancements listener in
 * init drives the callbacks at the bottom. Those callbacks build one SkillTab per skillsui root
 * and route progress to that tab's widgets. The tabs map, selectedTab, searchQuery and tabScrollX
 * are shared by the input and drawing methods. Before hit-testing, input handlers shift screen
 * coordinates into the inside area or into the horizontally scrolled tab strip. Each frame draws
 * the tree contents, then the frame with its tabs and labels, then tooltips, each on a new
 * stratum.
 */
package com.belberio.skillsui.gui;

import com.belberio.skillsui.PurchaseUpgradePayload;
import com.belberio.skillsui.SkillsConfig;
import com.belberio.skillsui.SkillsUiClient;
import com.belberio.skillsui.UndoLastPurchasePayload;
import com.belberio.skillsui.Upgrade;
import com.google.common.collect.Maps;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public class SkillAdvancementsScreen extends Screen implements ClientAdvancements.Listener {
	private static final Identifier WINDOW_LOCATION = Identifier.withDefaultNamespace("textures/gui/advancements/window.png");
	/**
	 * Window size at gui scale 1; repositionElements multiplies it by SkillsConfig.guiScale.
	 */
	private static final int BASE_WIDTH = 252;
	private static final int BASE_HEIGHT = 140;
	private static final int CORNER = 10;
	/**
	 * Offsets of the tree area inside the window frame; the bottom margin is written as a plain 9
	 * in repositionElements.
	 */
	private static final int WINDOW_INSIDE_X = 9;
	private static final int WINDOW_INSIDE_Y = 18;
	/**
	 * Inside size at scale 1, equal to 252-9-9 and 140-18-9; once repositionElements runs, the
	 * live values are computed from the scaled window instead.
	 */
	private static final int BASE_INSIDE_WIDTH = 234;
	private static final int BASE_INSIDE_HEIGHT = 113;
	/** Pixels per scroll notch when scrolling the tree or the tab strip. */
	private static final double SCROLL_SPEED = 16.0;
	private static final Component VERY_SAD_LABEL = Component.translatable("advancements.sad_label");
	private static final Component NO_ADVANCEMENTS_LABEL = Component.translatable("advancements.empty");
	private static final Component TITLE = Component.literal("Skills");
	private @Nullable Button doneButton;
	private final @Nullable Screen lastScreen;
	/**
	 * Screen coordinates of the window's top-left corner, recomputed in repositionElements so the
	 * window stays centred.
	 */
	private int leftPos;
	private int topPos;
	private int windowWidth = BASE_WIDTH;

	public int getWindowRight() { return leftPos + windowWidth; }
	/** Clamps a tooltip's x position (relative to the inside area) so a box of the given width stays within the window. */
	public int clampTooltipLocalX(int desiredLocalX, int boxWidth) {
		// Bounds are relative to the inside area, whose origin lies WINDOW_INSIDE_X right of the
		// window edge, so the window's left edge is at -9. Example: with windowWidth 252 and
		// boxWidth 100 the range is -9 to 143, so a desired x of 200 becomes 143.
		int localLeftBound = -WINDOW_INSIDE_X;
		int localRightBound = (windowWidth - WINDOW_INSIDE_X) - boxWidth;
		// A box wider than the whole window cannot fit, so it is pinned to the left edge instead
		// of giving clamp an inverted range.
		if (localRightBound < localLeftBound) return localLeftBound;
		return Mth.clamp(desiredLocalX, localLeftBound, localRightBound);
	}
	private int windowHeight = BASE_HEIGHT;
	private int insideWidth = BASE_INSIDE_WIDTH;
	private int insideHeight = BASE_INSIDE_HEIGHT;
	private final ClientAdvancements advancements;
	/**
	 * Keyed by each root's holder. The linked map keeps insertion order, which sets the tab order,
	 * the first tab chosen in init and the index passed to SkillTab.create.
	 */
	private final Map<AdvancementHolder, SkillTab> tabs = Maps.newLinkedHashMap();
	private @Nullable SkillTab selectedTab;
	/**
	 * True while the left button is dragged; the first drag event only sets it, and it also picks
	 * the resize cursor in extractRenderState.
	 */
	private boolean isScrolling;

	// Status text shown by the debug overlay.
	private String debugStatus = "no click yet";
	/**
	 * Width of one tab in the strip, used by maxTabScroll to work out how far the strip can
	 * scroll.
	 */
	private static final int TAB_WIDTH = 28;
	private static final int TAB_STRIP_HEIGHT = 32;
	private static final int SEARCH_BOX_HEIGHT = 16;
	// Horizontal scroll offset of the tab strip, changed with the scroll wheel.
	private double tabScrollX;
	/**
	 * Null until init creates it; searchQuery is not reset in init, so the text outlives a
	 * re-init.
	 */
	private @Nullable EditBox searchBox;
	private String searchQuery = "";

	public SkillAdvancementsScreen(ClientAdvancements advancements, @Nullable Screen lastScreen) {
		super(TITLE);
		this.advancements = advancements;
		this.lastScreen = lastScreen;
	}

	@Override
	protected void init() {
		// Tabs are refilled only through the listener callbacks, so they and the selection are
		// cleared before registering.
		tabs.clear();
		selectedTab = null;
		advancements.setListener(this);
		// If registration left nothing selected but tabs exist, the first tab in insertion order
		// is selected; otherwise the current choice, possibly none, is passed back to
		// ClientAdvancements.
		if (selectedTab == null && !tabs.isEmpty()) {
			SkillTab firstTab = tabs.values().iterator().next();
			advancements.setSelectedTab(firstTab.getRootNode().holder(), true);
		} else {
			advancements.setSelectedTab(selectedTab == null ? null : selectedTab.getRootNode().holder(), true);
		}

		doneButton = addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());
		// Search box above the tab strip; it filters every tab as the query changes.
		searchBox = addRenderableWidget(new EditBox(font, 0, 0, 90, 16, Component.translatable("gui.recipebook.search_hint")));
		// Restores the query and applies it to the rebuilt tabs, so the filter survives a re-init.
		searchBox.setValue(searchQuery);
		searchBox.setResponder(this::applySearch);
		applySearch(searchQuery);
		// Positions depend on width, height and guiScale, so the widgets just added are placed
		// here.
		repositionElements();
	}

	private void applySearch(String rawQuery) {
		searchQuery = rawQuery;
		// Tabs receive a trimmed, locale-independent lower-case query, while searchQuery keeps the
		// raw text so the box can be restored exactly; an all-space query reaches the tabs as an
		// empty string.
		String query = rawQuery.trim().toLowerCase(Locale.ROOT);
		for (SkillTab tab : tabs.values()) tab.applySearch(query);
	}

	@Override
	protected void repositionElements() {
		// Scales below 1 are raised to 1, so the window never shrinks below its base size.
		// Example: guiScale 1.5 gives a 378x210 window with a 360x183 inside area.
		float scale = Math.max(1.0f, SkillsConfig.guiScale);
		windowWidth = Math.round(BASE_WIDTH * scale);
		windowHeight = Math.round(BASE_HEIGHT * scale);
		insideWidth = windowWidth - WINDOW_INSIDE_X - WINDOW_INSIDE_X;
		insideHeight = windowHeight - WINDOW_INSIDE_Y - 9;
		leftPos = (width - windowWidth) / 2;
		topPos = (height - windowHeight) / 2;
		// Every tab gets the new viewport size. The tab scroll is re-clamped because a wider
		// window can lower the maximum.
		for (SkillTab tab : tabs.values()) tab.setViewportSize(insideWidth, insideHeight);
		tabScrollX = Mth.clamp(tabScrollX, 0.0, maxTabScroll());
		if (doneButton != null) doneButton.setPosition((width - doneButton.getWidth()) / 2, topPos + windowHeight + 8);
		// The search box sits right-aligned above the tab strip, with a 2-pixel gap.
		if (searchBox != null) searchBox.setPosition(leftPos + windowWidth - searchBox.getWidth(), topPos - TAB_STRIP_HEIGHT - SEARCH_BOX_HEIGHT - 2);
	}

	@Override
	public void onClose() { minecraft.gui.setScreen(lastScreen); }

	@Override
	public void removed() {
		// Detaching stops callbacks into a screen that is no longer shown; the packet reports the
		// advancements screen as closed over the connection.
		advancements.setListener(null);
		ClientPacketListener connection = minecraft.getConnection();
		if (connection != null) connection.send(ServerboundSeenAdvancementsPacket.closedScreen());
	}

	@Override
	public void tick() {
		super.tick();
		if (selectedTab != null) {
			// The mouse is polled each tick and passed to the tab relative to the inside area.
			int mouseX = (int) minecraft.mouseHandler.getScaledXPos(minecraft.getWindow());
			int mouseY = (int) minecraft.mouseHandler.getScaledYPos(minecraft.getWindow());
			selectedTab.tick(mouseX - leftPos - WINDOW_INSIDE_X, mouseY - topPos - WINDOW_INSIDE_Y);
		}
		// The search box is only shown and editable once the player owns tree_search;
		// without it, any existing query is cleared.
		if (searchBox != null) {
			boolean owned = SkillsUiClient.isUpgradeOwned("tree_search");
			searchBox.visible = owned;
			searchBox.setEditable(owned);
			if (!owned && !searchQuery.isEmpty()) {
				searchBox.setValue("");
				applySearch("");
			}
		}
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// The left button selects a tab under the cursor and then acts on the node under it; the
		// right button requests an undo of that node's upgrade.
		if (event.button() == 0) {
			// Tab hit-testing uses the mouse position shifted by the tab strip's scroll offset.
			double tabMouseX = event.x() + tabScrollX;
			for (SkillTab tab : tabs.values()) {
				if (tab.isMouseOver(leftPos, topPos, tabMouseX, event.y())) {
					advancements.setSelectedTab(tab.getRootNode().holder(), true);
					break;
				}
			}
			if (selectedTab != null) {
				// Mouse position relative to the inside area of the window.
				int rx = (int) event.x() - leftPos - WINDOW_INSIDE_X;
				int ry = (int) event.y() - topPos - WINDOW_INSIDE_Y;
				SkillWidget clicked = selectedTab.getWidgetAt(rx, ry);
				if (clicked != null) {
					debugStatus = "clicked " + clicked.getId();
					tryPurchase(clicked.getId());
				} else {
					debugStatus = "click missed any widget";
				}
			}
		} else if (event.button() == 1 && selectedTab != null) {
			int rx = (int) event.x() - leftPos - WINDOW_INSIDE_X;
			int ry = (int) event.y() - topPos - WINDOW_INSIDE_Y;
			SkillWidget clicked = selectedTab.getWidgetAt(rx, ry);
			if (clicked != null) {
				// The node is mapped to an upgrade by matching advancement ids; only the first
				// match is used.
				Optional<Upgrade> upgrade = Upgrade.ALL_UPGRADES.stream().filter(u -> u.advancementId().equals(clicked.getId())).findFirst();
				if (upgrade.isEmpty()) {
					debugStatus = "no upgrade mapped for " + clicked.getId();
				} else {
					List<String> lastPurchaseIds = SkillsUiClient.getLastPurchaseIds();
					if (!lastPurchaseIds.contains(upgrade.get().id())) {
						debugStatus = upgrade.get().id() + " is not one of your recent purchases (recent: " + (lastPurchaseIds.isEmpty() ? "nothing" : String.join(", ", lastPurchaseIds)) + ")";
					} else {
						debugStatus = "sent undo for " + upgrade.get().id();
					}
					// The undo request is sent whether or not the upgrade is in the recent list;
					// that check only changes the debug text.
					ClientPlayNetworking.send(new UndoLastPurchasePayload(upgrade.get().id()));
				}
			}
		}
		// The event still reaches the base class so widgets such as the search box and Done button
		// receive it, always reported as a single click.
		return super.mouseClicked(event, false);
	}

	/** The tab strip is only shown (and therefore only scrollable) when there is more than one tab. */
	private boolean isMouseOverTabStrip(double mouseX, double mouseY) {
		// The band spans the window width and the TAB_STRIP_HEIGHT pixels directly above topPos.
		return tabs.size() > 1
				&& mouseX >= leftPos && mouseX <= leftPos + windowWidth
				&& mouseY >= topPos - TAB_STRIP_HEIGHT && mouseY <= topPos;
	}

	private int maxTabScroll() {
		// Example: ten tabs are 280 pixels wide, so in a 252-pixel window the strip scrolls at
		// most 28 pixels; when the tabs fit, the result is 0.
		int totalWidth = tabs.size() * TAB_WIDTH;
		return Math.max(0, totalWidth - windowWidth);
	}

	private boolean isDone(Identifier advancementId) {
		// False when no tab is selected, when the id is not in the client tree, or when the node
		// has no widget, for instance because its root is not a skillsui tab.
		if (selectedTab == null) return false;
		AdvancementNode node = advancements.getTree().get(advancementId);
		SkillWidget widget = node != null ? getAdvancementWidget(node) : null;
		return widget != null && widget.isDone();
	}

	private boolean isParentUnlocked(Identifier advancementId) {
		// Uses the same lookups as isDone, but asks whether the node lets its children be bought.
		if (selectedTab == null) return false;
		AdvancementNode node = advancements.getTree().get(advancementId);
		SkillWidget widget = node != null ? getAdvancementWidget(node) : null;
		return widget != null && widget.unlocksChildren();
	}

	private void tryPurchase(Identifier advancementId) {
		// Unmapped nodes stop here. Multi-tier upgrades send a count and owned nodes send a plain
		// request. Any other node must pass the parent, criterion and level checks before the
		// request is sent.
		Optional<Upgrade> maybeUpgrade = Upgrade.ALL_UPGRADES.stream().filter(u -> u.advancementId().equals(advancementId)).findFirst();
		if (maybeUpgrade.isEmpty()) { debugStatus = "no upgrade mapped for " + advancementId; return; }
		if (minecraft.player == null) return;
		Upgrade upgrade = maybeUpgrade.get();
		// Multi-tier upgrades are bought with the current quick-buy count rather than the single-level logic below.
		if (upgrade.isMultiTier()) {
			debugStatus = "sent tier purchase for " + upgrade.id();
			ClientPlayNetworking.send(new PurchaseUpgradePayload(upgrade.id(), SkillsUiClient.getQuickBuyCount(upgrade.id())));
			return;
		}
		// Re-clicking an owned node still sends the purchase; for toggleable nodes (ore chances and the listed toggles) this acts as a toggle.
		if (isDone(upgrade.advancementId())) {
			// Both branches send the same payload; the id set and the ore chances only decide the
			// debug text.
			if (upgrade.oreChances().isEmpty() && !Set.of("buy_max", "auto_smelt", "vein_miner").contains(upgrade.id())) {
				debugStatus = upgrade.id() + " already done";
				ClientPlayNetworking.send(new PurchaseUpgradePayload(upgrade.id()));
				return;
			}
			debugStatus = "sent toggle for " + upgrade.id();
			ClientPlayNetworking.send(new PurchaseUpgradePayload(upgrade.id()));
			return;
		}
		AdvancementNode node = advancements.getTree().get(advancementId);
		// A root node has no parent, so the chain check is skipped for it.
		AdvancementNode parentNode = node != null ? node.parent() : null;
		// With chain order enforced, the click is dropped without sending anything when the parent
		// does not unlock its children.
		if (!SkillsConfig.ignoreChainOrder && parentNode != null && !isParentUnlocked(parentNode.holder().id())) {
			debugStatus = upgrade.id() + " locked (parent not done)"; return;
		}
		if (upgrade.requiredCriterion() != null) {
			SkillWidget widget = node != null ? getAdvancementWidget(node) : null;
			// A missing widget counts as an unmet requirement, so nothing is sent.
			if (widget == null || !widget.isCriterionDone(upgrade.requiredCriterion())) {
				debugStatus = upgrade.id() + " requirement not met yet (" + upgrade.requiredCriterion() + ")"; return;
			}
		}
		// Lacking levels still sends the request; the check only records the shortfall in the
		// debug text.
		if (minecraft.player.experienceLevel < upgrade.cost()) {
			debugStatus = upgrade.id() + " too poor (" + minecraft.player.experienceLevel + "<" + upgrade.cost() + ")";
			ClientPlayNetworking.send(new PurchaseUpgradePayload(upgrade.id())); return;
		}
		debugStatus = "sent purchase for " + upgrade.id();
		ClientPlayNetworking.send(new PurchaseUpgradePayload(upgrade.id()));
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
		// Only left-button drags pan the tree; any other button ends a drag.
		if (event.button() != 0) { isScrolling = false; return false; }
		// The first drag event only marks the drag as started, so its delta is not applied.
		if (!isScrolling) { isScrolling = true; } else if (selectedTab != null) { selectedTab.scroll(dx, dy); }
		return true;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		isScrolling = false;
		return super.mouseReleased(event);
	}

	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
		// Scrolling goes first to the tab strip, then to a hovered adjustable node, then to
		// panning the selected tree; it returns false when no tab is selected.
		if (isMouseOverTabStrip(x, y)) {
			// Scrolling may arrive on either axis, so only the dominant axis is used.
			double delta = (Math.abs(scrollX) > Math.abs(scrollY) ? scrollX : scrollY) * SCROLL_SPEED;
			tabScrollX = Mth.clamp(tabScrollX - delta, 0.0, maxTabScroll());
			return true;
		}
		if (selectedTab != null) {
			// With an adjustable upgrade hovered, the scroll wheel changes its quick-buy count instead of scrolling the tree.
			int rx = (int) x - leftPos - WINDOW_INSIDE_X;
			int ry = (int) y - topPos - WINDOW_INSIDE_Y;
			SkillWidget hovered = selectedTab.getWidgetAt(rx, ry);
			if (hovered != null && hovered.isQuickBuyAdjustable()) {
				// Any scrollY that is not positive, including zero from a purely horizontal
				// scroll, lowers the count by one.
				hovered.adjustQuickBuyCount(scrollY > 0 ? 1 : -1);
				return true;
			}
			// Tree panning uses both axes scaled by SCROLL_SPEED, unlike the strip, which uses
			// only the dominant one.
			selectedTab.scroll(scrollX * SCROLL_SPEED, scrollY * SCROLL_SPEED);
			return true;
		}
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		return super.keyPressed(event);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
		super.extractRenderState(graphics, mouseX, mouseY, a);
		// Each stratum is drawn above the previous one: tree contents, then the window frame and
		// tabs over them, then tooltips.
		graphics.nextStratum();
		extractInside(graphics);
		graphics.nextStratum();
		extractWindow(graphics, mouseX, mouseY);
		// While dragging, the cursor shows the axes the selected tree can actually scroll on; with
		// neither axis, no cursor is requested.
		if (this.isScrolling && this.selectedTab != null) {
			if (this.selectedTab.canScrollHorizontally() && this.selectedTab.canScrollVertically()) graphics.requestCursor(CursorTypes.RESIZE_ALL);
			else if (this.selectedTab.canScrollHorizontally()) graphics.requestCursor(CursorTypes.RESIZE_EW);
			else if (this.selectedTab.canScrollVertically()) graphics.requestCursor(CursorTypes.RESIZE_NS);
		}
		extractTooltips(graphics, mouseX, mouseY);
	}

	private void extractInside(GuiGraphicsExtractor graphics) {
		SkillTab tab = this.selectedTab;
		if (tab == null) {
			// With no tab selected, the inside area is filled and the two empty-screen labels are
			// centred in it.
			graphics.fill(leftPos + WINDOW_INSIDE_X, topPos + WINDOW_INSIDE_Y, leftPos + WINDOW_INSIDE_X + insideWidth, topPos + WINDOW_INSIDE_Y + insideHeight, -16777216);
			int midX = leftPos + WINDOW_INSIDE_X + insideWidth / 2;
			graphics.centeredText(font, NO_ADVANCEMENTS_LABEL, midX, topPos + WINDOW_INSIDE_Y + insideHeight / 2 - 4, -1);
			graphics.centeredText(font, VERY_SAD_LABEL, midX, topPos + WINDOW_INSIDE_Y + insideHeight - 9, -1);
		} else {
			tab.extractContents(graphics, leftPos + WINDOW_INSIDE_X, topPos + WINDOW_INSIDE_Y);
		}
	}

	private void extractWindowFrame(GuiGraphicsExtractor graphics) {
		RenderPipeline pipeline = RenderPipelines.GUI_TEXTURED;
		final int x = leftPos;
		final int y = topPos;
		final int w = windowWidth;
		final int h = windowHeight;
		// The frame is drawn in nine slices: corners are copied at 10x10, while edges and centre
		// stretch the texture's 232x120 middle region of the 256x256 sheet to fit the scaled
		// window. Example: a 378-wide window gives ew 358, so the 232-pixel top strip is stretched
		// to 358.
		final int ew = w - CORNER * 2;
		final int eh = h - CORNER * 2;
		final int tw = 256;
		final int th = 256;
		// Corners (10x10, taken from the corners of the window texture)
		graphics.blit(pipeline, WINDOW_LOCATION, x,         y,         0.0f,   0.0f,   CORNER, CORNER, CORNER, CORNER, tw, th);
		graphics.blit(pipeline, WINDOW_LOCATION, x + w - CORNER, y,         242.0f, 0.0f,   CORNER, CORNER, CORNER, CORNER, tw, th);
		graphics.blit(pipeline, WINDOW_LOCATION, x,         y + h - CORNER, 0.0f, 130.0f, CORNER, CORNER, CORNER, CORNER, tw, th);
		graphics.blit(pipeline, WINDOW_LOCATION, x + w - CORNER, y + h - CORNER, 242.0f, 130.0f, CORNER, CORNER, CORNER, CORNER, tw, th);
		// Edges (stretched)
		graphics.blit(pipeline, WINDOW_LOCATION, x + CORNER,        y,                  CORNER, 0.0f,   ew, CORNER, 232, CORNER, tw, th);
		graphics.blit(pipeline, WINDOW_LOCATION, x + CORNER,        y + h - CORNER,   CORNER, 130.0f, ew, CORNER, 232, CORNER, tw, th);
		graphics.blit(pipeline, WINDOW_LOCATION, x,                 y + CORNER,          0.0f,  CORNER, CORNER, eh, CORNER, 120, tw, th);
		graphics.blit(pipeline, WINDOW_LOCATION, x + w - CORNER,y + CORNER,        242.0f, CORNER, CORNER, eh, CORNER, 120, tw, th);
		// Centre
		graphics.blit(pipeline, WINDOW_LOCATION, x + CORNER,        y + CORNER,        CORNER, CORNER, ew, eh, 232, 120, tw, th);
	}

	public void extractWindow(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		if (SkillsConfig.showDebugOverlay) {
			// Drawn at a fixed screen corner, not relative to the window.
			graphics.text(font, "DEBUG: " + debugStatus, 4, 4, 0xFFFF5555, false);
		}
		extractWindowFrame(graphics);
		// The strip is drawn only with two or more tabs, matching isMouseOverTabStrip.
		if (tabs.size() > 1) {
			// Drawing is clipped to the strip band and shifted left by tabScrollX. The mouse x is
			// shifted the other way so hover tests line up with the drawn tabs.
			graphics.enableScissor(leftPos, topPos - TAB_STRIP_HEIGHT, leftPos + windowWidth, topPos);
			graphics.pose().pushMatrix();
			graphics.pose().translate((float) -tabScrollX, 0.0F);
			int tabMouseX = (int) (mouseX + tabScrollX);
			for (SkillTab tab : tabs.values()) {
				tab.extractTab(graphics, leftPos, topPos, tabMouseX, mouseY, tab == selectedTab);
			}
			// Icons go in a second pass, so each one is drawn after all tab backgrounds.
			for (SkillTab tab : tabs.values()) {
				tab.extractIcon(graphics, leftPos, topPos);
			}
			// While a query is active, every tab except the selected one gets a search indicator.
			if (!searchQuery.isBlank()) {
				for (SkillTab tab : tabs.values()) {
					if (tab != selectedTab) tab.extractSearchIndicator(graphics, leftPos, topPos);
				}
			}
			graphics.pose().popMatrix();
			graphics.disableScissor();
		}
		// Dark grey title text
		graphics.text(font, selectedTab != null ? selectedTab.getTitle() : TITLE, leftPos + 8, topPos + 6, 0xFF404040, false);
		// Level display in the top-right corner of the window, 8px in from its right edge
		if (minecraft.player != null) {
			Component level = Component.literal("Level " + minecraft.player.experienceLevel);
			graphics.text(font, level, leftPos + windowWidth - font.width(level) - 8, topPos + 6, 0xFF404040, false);
		}
	}

	private void extractTooltips(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		if (selectedTab != null) {
			// Tooltips are clipped to the window and drawn in inside-area coordinates, the same
			// offset extractInside uses for the contents.
			graphics.enableScissor(leftPos, topPos, leftPos + windowWidth, topPos + windowHeight);
			graphics.pose().pushMatrix();
			graphics.pose().translate(leftPos + WINDOW_INSIDE_X, topPos + WINDOW_INSIDE_Y);
			// Tooltips are drawn under nextStratum to keep them on top of the widgets.
			graphics.nextStratum();
			selectedTab.extractTooltips(graphics, leftPos, topPos);
			graphics.pose().popMatrix();
			graphics.disableScissor();
		}
		if (tabs.size() > 1) {
			// Tab title tooltips hit-test with the scrolled x but are placed at the real mouse
			// position.
			double tabMouseX = mouseX + tabScrollX;
			for (SkillTab tab : tabs.values()) {
				if (tab.isMouseOver(leftPos, topPos, tabMouseX, mouseY)) {
					graphics.setTooltipForNextFrame(font, tab.getTitle(), mouseX, mouseY);
				}
			}
		}
	}

	@Override
	public void onAddAdvancementRoot(AdvancementNode root) {
		// Roots outside the skillsui namespace get no tab, so getTab returns null for their tasks
		// and progress and they are ignored.
		if (!root.holder().id().getNamespace().equals("skillsui")) return;
		// tabs.size() before insertion gives the new tab the next index; a null result adds no
		// tab.
		SkillTab tab = SkillTab.create(minecraft, this, tabs.size(), root);
		if (tab == null) return;
		tab.setViewportSize(insideWidth, insideHeight);
		tabs.put(root.holder(), tab);
	}

	@Override
	public void onRemoveAdvancementRoot(AdvancementNode root) {}

	@Override
	public void onAddAdvancementTask(AdvancementNode task) {
		SkillTab tab = getTab(task);
		if (tab != null) tab.addAdvancement(task);
	}

	@Override
	public void onRemoveAdvancementTask(AdvancementNode task) {}

	@Override
	public void onUpdateAdvancementProgress(AdvancementNode advancement, AdvancementProgress progress) {
		SkillWidget widget = getAdvancementWidget(advancement);
		if (widget != null) widget.setProgress(progress);
	}

	@Override
	public void onSelectedTabChanged(@Nullable AdvancementHolder selectedTab) {
		// A holder without a tab, including null, leaves no tab selected.
		this.selectedTab = tabs.get(selectedTab);
	}

	@Override
	public void onAdvancementsCleared() {
		// The selection is dropped too, since it would otherwise point at a removed tab.
		tabs.clear();
		selectedTab = null;
	}

	public @Nullable SkillWidget getAdvancementWidget(AdvancementNode node) {
		// The lookup goes through the node's root, so nodes outside any skills tab give null.
		SkillTab tab = getTab(node);
		return tab == null ? null : tab.getWidget(node.holder());
	}

	private @Nullable SkillTab getTab(AdvancementNode node) {
		AdvancementNode root = node.root();
		return tabs.get(root.holder());
	}
}
