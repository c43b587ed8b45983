/*
 * Models one node of a skill tree screen that is built from advancement data, and may pair it with
 * an Upgrade whose advancement id matches the node. The constructor wraps the title and
 * description text once and fixes the width of the hover box from it. The draw methods then paint
 * connector lines, icon frames and the hover tooltip, and each recurses into the children that
 * attachToParent linked up. Progress arrives through setProgress and drives completion, owned
 * tiers, chain locking and the swap to an upgrade's revealed title, description and frame.
 */
package com.belberio.skillsui.gui;

import com.belberio.skillsui.SkillsConfig;
import com.belberio.skillsui.SkillsUiClient;
import com.belberio.skillsui.Upgrade;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.StringSplitter;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.advancements.AdvancementWidgetType;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class SkillWidget {
    /**
     * Background sprite stretched behind the title bar and description text in the hover tooltip.
     */
    private static final Identifier TITLE_BOX_SPRITE = Identifier.withDefaultNamespace("advancements/title_box");
    private final SkillTab tab;
    private final AdvancementNode advancementNode;
    private final DisplayInfo display;
    private final ItemStack icon;
    private final List<FormattedCharSequence> titleLines;
    private final List<FormattedCharSequence> description;
    /**
     * Null when the upgrade has no revealed title, and isRevealed then always answers false.
     */
    private final @Nullable List<FormattedCharSequence> revealedTitleLines;
    private final @Nullable List<FormattedCharSequence> revealedDescriptionLines;
    /**
     * Full hover box width in pixels, fixed at construction so it covers both the normal and the
     * revealed text.
     */
    private final int width;
    private final Minecraft minecraft;
    private final Optional<Upgrade> upgrade;
    /**
     * Nearest ancestor that has a display, linked by attachToParent; stays null for roots.
     */
    private @Nullable SkillWidget parent;
    private final List<SkillWidget> children = Lists.newArrayList();
    /**
     * Null until setProgress is called, and every progress check treats null as nothing done.
     */
    private @Nullable AdvancementProgress progress;
    /**
     * Pixel position inside the tab: grid x times 28 and grid y times 27, floored, so a display x
     * of 2.5 gives 70.
     */
    private final int x;
    private final int y;

    /**
     * MATCH outlines the icon in gold, DIM darkens it, and NONE draws neither.
     */
    public enum SearchState { NONE, MATCH, DIM }
    private SearchState searchState = SearchState.NONE;

    public void setSearchState(SearchState state) { this.searchState = state; }

    /**
     * An empty query never matches. The title is lowercased but the query is not, so only a
     * lowercase query matches regardless of case. Once the node is revealed, its revealed title is
     * searched, which is the text on screen.
     */
    public boolean matchesSearch(String query) {
        if (query.isEmpty()) return false;
        Component title = (isRevealed() && upgrade.isPresent() && upgrade.get().revealedTitle() != null)
                ? Component.literal(upgrade.get().revealedTitle())
                : display.getTitle();
        return title.getString().toLowerCase(Locale.ROOT).contains(query);
    }

    public SkillWidget(SkillTab tab, Minecraft minecraft, AdvancementNode advancementNode, DisplayInfo display) {
        this.tab = tab;
        this.advancementNode = advancementNode;
        this.display = display;
        this.minecraft = minecraft;
        // Takes the first upgrade whose advancement id equals this node's id. When none matches,
        // every upgrade-specific rule below falls back to plain advancement behaviour.
        this.upgrade = Upgrade.ALL_UPGRADES.stream()
                .filter(u -> u.advancementId().equals(advancementNode.holder().id()))
                .findFirst();
        // Titles wrap at 163 pixels.
        this.titleLines = minecraft.font.split(display.getTitle(), 163);
        this.x = Mth.floor(display.getX() * 28.0F);
        this.y = Mth.floor(display.getY() * 27.0F);
        // The title column is at least 80 pixels wide, even for short or empty titles.
        int initialWidth = Math.max(titleLines.stream().mapToInt(minecraft.font::width).max().orElse(0), 80);
        // Reserves room beside the title for the progress fraction and the cost label.
        int maxProgressWidth = getMaxProgressWidth() + getCostLabelWidth();
        // 29 pixels go to the icon. For example, a 100-px title, no progress text and a 60-px
        // label give 189.
        int widest = 29 + initialWidth + maxProgressWidth;
        // The description takes the frame type's chat colour and is wrapped to about the header
        // width by findOptimalLines.
        this.description = Language.getInstance()
                .getVisualOrder(findOptimalLines(
                        ComponentUtils.mergeStyles(display.getDescription(), Style.EMPTY.withColor(display.getType().getChatColor())),
                        widest));
        // Wrapped lines can come back wider than the target, since a wider split may be picked, so
        // the box grows to fit the widest one.
        for (FormattedCharSequence line : this.description) {
            widest = Math.max(widest, minecraft.font.width(line));
        }
        // Revealed text is measured now so that the box keeps one width before and after the
        // reveal.
        if (upgrade.isPresent() && upgrade.get().revealedTitle() != null) {
            Upgrade u = upgrade.get();
            this.revealedTitleLines = minecraft.font.split(Component.literal(u.revealedTitle()), 163);
            // A missing revealed description becomes an empty list, which stops extractHover from
            // drawing the description background.
            this.revealedDescriptionLines = u.revealedDescription() == null
                    ? List.of()
                    : Language.getInstance().getVisualOrder(findOptimalLines(
                            Component.literal(u.revealedDescription()), widest));
            for (FormattedCharSequence line : this.revealedDescriptionLines) {
                widest = Math.max(widest, minecraft.font.width(line));
            }
            // Widens the box so each revealed title line, plus the icon and label space beside it,
            // still fits in the title row.
            for (FormattedCharSequence line : this.revealedTitleLines) {
                // Revealed title lines share the row with the icon and labels, so the box holds
                // their width plus that reserved space.
                widest = Math.max(widest, minecraft.font.width(line) + 29 + maxProgressWidth);
            }
        } else {
            this.revealedTitleLines = null;
            this.revealedDescriptionLines = null;
        }
        // Adds 3 + 5 pixels of padding, so a widest value of 189 gives a box 197 wide.
        this.width = widest + 3 + 5;
        this.icon = display.getIcon().create();
    }

    public Identifier getId() {
        return this.advancementNode.holder().id();
    }

    public boolean isRevealed() {
        // Revealed needs both a revealed title and an upgrade. With no required criterion, the
        // node is revealed as soon as it exists.
        if (revealedTitleLines == null || upgrade.isEmpty()) return false;
        String required = upgrade.get().requiredCriterion();
        return required == null || isCriterionDone(required);
    }

    private List<FormattedCharSequence> activeTitleLines() {
        return isRevealed() ? revealedTitleLines : titleLines;
    }

    /**
     * The revealed frame name is uppercased before the enum lookup. An unknown name throws
     * IllegalArgumentException, which is swallowed, and the display's own type is used.
     */
    private AdvancementType activeFrameType() {
        if (isRevealed() && upgrade.isPresent() && upgrade.get().revealedFrame() != null) {
            try {
                return AdvancementType.valueOf(
                        upgrade.get().revealedFrame().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {}
        }
        return display.getType();
    }

    private List<FormattedCharSequence> activeDescriptionLines() {
        return isRevealed() ? revealedDescriptionLines : description;
    }

    /**
     * Only upgrade nodes can be chain-locked, and none while "Ignore chain order" is on. The direct
     * parent node is looked up, not the first visible one, and a parent without a widget also locks
     * the node.
     */
    public boolean isChainLocked() {
        if (upgrade.isEmpty() || SkillsConfig.ignoreChainOrder) return false;
        AdvancementNode parentNode = advancementNode.parent();
        if (parentNode == null) return false;
        SkillWidget parentWidget = tab.getWidgetById(parentNode.holder().id());
        return parentWidget == null || !parentWidget.unlocksChildren();
    }

    /**
     * A multi-tier upgrade unlocks its children once tier one is owned. Any other node unlocks
     * them only when isDone.
     */
    public boolean unlocksChildren() {
        if (upgrade.isPresent() && upgrade.get().isMultiTier()) {
            return ownedTierCount() >= 1;
        }
        return isDone();
    }

    /**
     * Reserves the widest text costLabel is expected to produce, so the box width does not follow
     * the player's state. It measures the cost text and the longer toggle text, and for multi-tier
     * upgrades a Buy label with maxTier as the count. 8 pixels of spacing are added.
     */
    private int getCostLabelWidth() {
        if (upgrade.isEmpty()) return 0;
        Upgrade u = upgrade.get();
        int costW = minecraft.font.width("Cost: " + u.cost());
        int toggleW = minecraft.font.width("Disabled | Unlocked");
        int w = Math.max(costW, toggleW);
        if (u.isMultiTier()) {
            w = Math.max(w, minecraft.font.width("Buy " + u.maxTier() + " (9999)"));
        }
        return w + 8;
    }

    /**
     * Upgrade ids that can be toggled even when they have no ore chances.
     */
    private static final Set<String> TOGGLEABLE_IDS = Set.of("buy_max", "auto_smelt", "vein_miner");

    /** Upgrades that can be switched on and off once unlocked. */
    private boolean isToggleable() {
        // Any upgrade with ore chances is toggleable as well.
        return upgrade.isPresent() && (!upgrade.get().oreChances().isEmpty() || TOGGLEABLE_IDS.contains(upgrade.get().id()));
    }

    /**
     * Holds only for a multi-tier upgrade that is not yet maxed, while buy_max is owned and
     * enabled and quick_buy is owned.
     */
    public boolean isQuickBuyAdjustable() {
        if (upgrade.isEmpty() || !upgrade.get().isMultiTier()) return false;
        if (ownedTierCount() >= upgrade.get().maxTier()) return false;
        return SkillsUiClient.isUpgradeOwned("buy_max") && SkillsUiClient.isVeinEnabled("buy_max") && SkillsUiClient.isUpgradeOwned("quick_buy");
    }

    public void adjustQuickBuyCount(int delta) {
        if (upgrade.isEmpty()) return;
        // Remaining tiers go along with the delta; for example, max tier 5 with 2 owned passes 3.
        int remaining = upgrade.get().maxTier() - ownedTierCount();
        SkillsUiClient.adjustQuickBuyCount(upgrade.get().id(), delta, remaining);
    }

    /**
     * Counts consecutive tier criteria from tier1 and stops at the first gap. With tier1, tier2
     * and tier4 done, the result is 2.
     */
    private int ownedTierCount() {
        if (upgrade.isEmpty()) return 0;
        int count = 0;
        int maxTier = upgrade.get().maxTier();
        for (int t = 1; t <= maxTier; t++) {
            if (isCriterionDone("tier" + t)) count++;
            else break;
        }
        return count;
    }

    @Nullable
    private Component costLabel() {
        if (upgrade.isEmpty()) return null;
        Upgrade u = upgrade.get();
        // With no player, the level is 0, so any positive cost shows as unaffordable.
        int playerLevel = minecraft.player != null ? minecraft.player.experienceLevel : 0;
        if (u.isMultiTier()) {
            int owned = ownedTierCount();
            if (owned >= u.maxTier()) {
                return Component.literal("Max").withStyle(s -> s.withColor(0xFFFFFF));
            }
            // Tier cost grows linearly; a base of 5, 2 per tier and 3 owned give 11.
            int nextTierCost = u.cost() + u.costPerTier() * owned;
            boolean canAffordNext = playerLevel >= nextTierCost;
            // The bulk "Buy" label appears only when the next tier is affordable and buy_max is
            // owned and enabled.
            boolean buyMaxActive = canAffordNext && SkillsUiClient.isUpgradeOwned("buy_max") && SkillsUiClient.isVeinEnabled("buy_max");
            if (buyMaxActive) {
                boolean quickBuy = SkillsUiClient.isUpgradeOwned("quick_buy");
                // With quick_buy, purchases stop at the chosen count above the owned tiers.
                // Without it, they stop at the max tier.
                int cap = quickBuy
                        ? Math.min(u.maxTier(), owned + SkillsUiClient.getQuickBuyCount(u.id()))
                        : u.maxTier();
                int simOwned = owned;
                int totalCost = 0;
                // Buys tiers one by one while the running total fits the level. Base 5, 2 per
                // tier, 0 owned and level 20 cost 5 and then 7, for a total of 12. The next tier,
                // at 9, would make 21, so the label reads "Buy 2 (12)".
                while (simOwned < cap) {
                    int tierCost = u.cost() + u.costPerTier() * simOwned;
                    if (playerLevel < totalCost + tierCost) break;
                    totalCost += tierCost;
                    simOwned++;
                }
                int tiersCanBuy = simOwned - owned;
                return Component.literal("Buy " + tiersCanBuy + " (" + totalCost + ")").withStyle(s -> s.withColor(0x55FF55));
            }
            // Otherwise the label shows owned over max, green if the next tier is affordable and
            // red if not.
            return Component.literal(owned + "/" + u.maxTier())
                    .withStyle(s -> s.withColor(canAffordNext ? 0x55FF55 : 0xFF5555));
        }
        if (!isDone()) {
            boolean canAfford = playerLevel >= u.cost();
            return Component.literal("Cost: " + u.cost())
                    .withStyle(s -> s.withColor(canAfford ? 0x55FF55 : 0xFF5555));
        }
        // A finished toggleable upgrade shows whether its feature is switched on.
        if (isToggleable()) {
            boolean enabled = SkillsUiClient.isVeinEnabled(u.id());
            return Component.literal((enabled ? "Enabled" : "Disabled") + " | Unlocked")
                    .withStyle(s -> s.withColor(enabled ? 0x55FF55 : 0xFF5555));
        }
        return Component.literal("Unlocked").withStyle(s -> s.withColor(0xFFFFFF));
    }

    /**
     * Multi-tier upgrades and nodes with at most one requirement show no fraction. For the rest,
     * the width is measured as max over max, the widest fraction, plus 8 spacing.
     */
    private int getMaxProgressWidth() {
        if (upgrade.isPresent() && upgrade.get().isMultiTier()) return 0;
        int maxCriteriaRequired = this.advancementNode.advancement().requirements().size();
        if (maxCriteriaRequired <= 1) return 0;
        int spacing = 8;
        Component fakeMaxProgress = Component.translatable("advancements.progress", maxCriteriaRequired, maxCriteriaRequired);
        return minecraft.font.width(fakeMaxProgress) + spacing;
    }

    /**
     * Widest line in pixels, or 0 for an empty list.
     */
    private static float getMaxWidth(StringSplitter splitter, List<FormattedText> input) {
        return (float) input.stream().mapToDouble(splitter::stringWidth).max().orElse(0.0);
    }

    /**
     * Margins subtracted from the preferred width, tried in order: as is, then 10 and 25 pixels
     * narrower or wider.
     */
    private static final int[] TEST_SPLIT_OFFSETS = new int[]{0, 10, -10, 25, -25};

    /**
     * Returns the first split whose widest line lies within 10 pixels of the preferred width, or
     * else the closest one. For a preferred width of 189, it tries 189, 179, 199, 164 and 214.
     */
    private List<FormattedText> findOptimalLines(Component input, int preferredWidth) {
        StringSplitter splitter = this.minecraft.font.getSplitter();
        List<FormattedText> bestSplit = null;
        float bestDistance = Float.MAX_VALUE;

        for (int testMargin : TEST_SPLIT_OFFSETS) {
            List<FormattedText> testSplit = splitter.splitLines(input, preferredWidth - testMargin, Style.EMPTY);
            float distance = Math.abs(getMaxWidth(splitter, testSplit) - preferredWidth);
            if (distance <= 10.0F) return testSplit;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestSplit = testSplit;
            }
        }

        return bestSplit;
    }

    /**
     * Walks up past ancestors with no display and returns the widget of the first displayed one,
     * or null if none is left.
     */
    private @Nullable SkillWidget getFirstVisibleParent(AdvancementNode node) {
        do {
            node = node.parent();
        } while (node != null && node.advancement().display().isEmpty());

        return node != null && !node.advancement().display().isEmpty() ? this.tab.getWidget(node.holder()) : null;
    }

    /**
     * Draws the elbow line from this node to its parent, then recurses into the children. The
     * background pass draws a 3-px black band and the foreground pass a 1-px white line, so the
     * background pass must run first to give the white line a black border.
     */
    public void extractConnectivity(GuiGraphicsExtractor graphics, int xo, int yo, boolean background) {
        // A chain-locked node hides only its own connector; its children are still visited.
        if (this.parent != null && !isChainLocked()) {
            int parentCentreX = xo + this.parent.x + 13;
            // The elbow turns 4 pixels right of the parent's 26-px icon.
            int splitX = xo + this.parent.x + 26 + 4;
            int parentCentreY = yo + this.parent.y + 13;
            int centreX = xo + this.x + 13;
            int centreY = yo + this.y + 13;
            // In ARGB, -16777216 is opaque black and -1 is opaque white.
            int col = background ? -16777216 : -1;
            if (background) {
                graphics.horizontalLine(splitX, parentCentreX, parentCentreY - 1, col);
                graphics.horizontalLine(splitX + 1, parentCentreX, parentCentreY, col);
                graphics.horizontalLine(splitX, parentCentreX, parentCentreY + 1, col);
                graphics.horizontalLine(centreX, splitX - 1, centreY - 1, col);
                graphics.horizontalLine(centreX, splitX - 1, centreY, col);
                graphics.horizontalLine(centreX, splitX - 1, centreY + 1, col);
                graphics.verticalLine(splitX - 1, centreY, parentCentreY, col);
                graphics.verticalLine(splitX + 1, centreY, parentCentreY, col);
            } else {
                graphics.horizontalLine(splitX, parentCentreX, parentCentreY, col);
                graphics.horizontalLine(centreX, splitX, centreY, col);
                graphics.verticalLine(splitX, centreY, parentCentreY, col);
            }
        }

        for (SkillWidget child : this.children) {
            child.extractConnectivity(graphics, xo, yo, background);
        }
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int xo, int yo) {
        // Draws only if the node is not hidden or is already done, and is not chain-locked.
        // Children are drawn in any case.
        if ((!this.display.isHidden() || this.progress != null && this.progress.isDone()) && !isChainLocked()) {
            float amount = this.progress == null ? 0.0F : this.progress.getPercent();
            AdvancementWidgetType iconFrame;

            // The obtained frame appears only at full progress.
            if (amount >= 1.0F) {
                iconFrame = AdvancementWidgetType.OBTAINED;
            } else {
                iconFrame = AdvancementWidgetType.UNOBTAINED;
            }

            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, iconFrame.frameSprite(activeFrameType()), xo + this.x + 3, yo + this.y, 26, 26);
            graphics.fakeItem(this.icon, xo + this.x + 8, yo + this.y + 5);
            // A 1-px gold square, 28 pixels wide, drawn one pixel outside the 26-px frame.
            if (searchState == SearchState.MATCH) {
                int x0 = xo + this.x + 2;
                int y0 = yo + this.y - 1;
                int x1 = x0 + 28;
                int y1 = y0 + 28;
                int gold = 0xFFFFD700;
                graphics.fill(x0, y0, x1, y0 + 1, gold);
                graphics.fill(x0, y1 - 1, x1, y1, gold);
                graphics.fill(x0, y0, x0 + 1, y1, gold);
                graphics.fill(x1 - 1, y0, x1, y1, gold);
            } else if (searchState == SearchState.DIM) {
                // Translucent black laid over the frame area.
                graphics.fill(xo + this.x + 3, yo + this.y, xo + this.x + 29, yo + this.y + 26, 0xA0000000);
            }
        }

        for (SkillWidget child : this.children) {
            child.extractRenderState(graphics, xo, yo);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public void setProgress(AdvancementProgress progress) {
        this.progress = progress;
    }

    /**
     * An upgrade with a required criterion counts as done only when its "impossible" criterion is
     * done, not when all of its criteria are. Other nodes use overall progress.
     */
    public boolean isDone() {
        if (this.progress == null) return false;
        if (upgrade.isPresent() && upgrade.get().requiredCriterion() != null) {
            return isCriterionDone("impossible");
        }
        return this.progress.isDone();
    }

    /**
     * A criterion that the progress does not know counts as not done.
     */
    public boolean isCriterionDone(String criterion) {
        if (this.progress == null) return false;
        CriterionProgress criterionProgress = this.progress.getCriterion(criterion);
        return criterionProgress != null && criterionProgress.isDone();
    }

    public void addChild(SkillWidget child) {
        this.children.add(child);
    }

    public void extractHover(GuiGraphicsExtractor graphics, int xo, int yo, float fade, int screenxo, int screenyo) {
        Font font = this.minecraft.font;
        List<FormattedCharSequence> titleLines = activeTitleLines();
        List<FormattedCharSequence> descriptionLines = activeDescriptionLines();
        // 9 pixels per title line plus 17 of padding, so one line gives 26 and matches the icon
        // height.
        int titleBarHeight = 9 * titleLines.size() + 9 + 8;
        // Centres the title bar vertically on the 26-px icon.
        int titleTop = yo + this.y + (26 - titleBarHeight) / 2;
        int titleBarBottom = titleTop + titleBarHeight;
        int descriptionTextHeight = descriptionLines.size() * 9;
        int descriptionHeight = 6 + descriptionTextHeight;
        // Flips the tooltip to the left when it would run past the window's right edge.
        boolean leftSide = screenxo + xo + this.x + this.width + 26 >= this.tab.getScreen().getWindowRight();
        Component progressText = costLabel();
        int progressWidth = progressText == null ? 0 : font.width(progressText);
        // The description goes above the title bar when below would reach y 113.
        boolean topSide = titleBarBottom + descriptionHeight >= 113;
        float amount;
        // A multi-tier bar is full only when maxed and empty otherwise.
        if (upgrade.isPresent() && upgrade.get().isMultiTier()) {
            amount = ownedTierCount() >= upgrade.get().maxTier() ? 1.0f : 0.0f;
        } else {
            amount = this.progress == null ? 0.0F : this.progress.getPercent();
        }
        // Progress 0.5 on a 200-px box gives 100.
        int firstHalfWidth = Mth.floor(amount * this.width);
        AdvancementWidgetType firstHalf;
        AdvancementWidgetType secondHalf;
        AdvancementWidgetType iconFrame;

        // The full, under-2-px and near-full cases use half width with the same sprite for both
        // halves, so one whole bar is drawn. Only the full case gets the obtained icon frame.
        if (amount >= 1.0F) {
            firstHalfWidth = this.width / 2;
            firstHalf = AdvancementWidgetType.OBTAINED;
            secondHalf = AdvancementWidgetType.OBTAINED;
            iconFrame = AdvancementWidgetType.OBTAINED;
        } else if (firstHalfWidth < 2) {
            firstHalfWidth = this.width / 2;
            firstHalf = AdvancementWidgetType.UNOBTAINED;
            secondHalf = AdvancementWidgetType.UNOBTAINED;
            iconFrame = AdvancementWidgetType.UNOBTAINED;
        } else if (firstHalfWidth > this.width - 2) {
            firstHalfWidth = this.width / 2;
            firstHalf = AdvancementWidgetType.OBTAINED;
            secondHalf = AdvancementWidgetType.OBTAINED;
            iconFrame = AdvancementWidgetType.UNOBTAINED;
        } else {
            firstHalf = AdvancementWidgetType.OBTAINED;
            secondHalf = AdvancementWidgetType.UNOBTAINED;
            iconFrame = AdvancementWidgetType.UNOBTAINED;
        }

        int secondBarWidth = this.width - firstHalfWidth;
        // On the left side, the box's right edge ends up 32 pixels right of the icon's x.
        int titleLeft = leftSide ? xo + this.x - this.width + 26 + 6 : xo + this.x;
        // The screen then clamps this x so that a box of this width stays in view.
        titleLeft = this.tab.getScreen().clampTooltipLocalX(titleLeft, this.width);
        int backgroundHeight = titleBarHeight + descriptionHeight;
        // Without description lines, no background box is drawn.
        if (!descriptionLines.isEmpty()) {
            if (topSide) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TITLE_BOX_SPRITE, titleLeft, titleBarBottom - backgroundHeight, this.width, backgroundHeight);
            } else {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TITLE_BOX_SPRITE, titleLeft, titleTop, this.width, backgroundHeight);
            }
        }

        // Each half is cut from a 200-px-wide sprite. The first takes the left part and the second
        // the right end, so both outer edges of the bar show.
        if (firstHalf != secondHalf) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, firstHalf.boxSprite(), 200, titleBarHeight, 0, 0, titleLeft, titleTop, firstHalfWidth, titleBarHeight);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, secondHalf.boxSprite(), 200, titleBarHeight, 200 - secondBarWidth, 0, titleLeft + firstHalfWidth, titleTop, secondBarWidth, titleBarHeight);
        } else {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, firstHalf.boxSprite(), titleLeft, titleTop, this.width, titleBarHeight);
        }

        // The frame is drawn again above the bar so the icon stays on top.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, iconFrame.frameSprite(activeFrameType()), xo + this.x + 3, yo + this.y, 26, 26);
        int descriptionLeft = titleLeft + 5;
        if (leftSide) {
            this.extractMultilineText(graphics, titleLines, descriptionLeft, titleTop + 9, -1);
            if (progressText != null) {
                int iconLeft = xo + this.x + 3;
                // On the left side the label sits left of the icon, with a 6-px gap.
                graphics.text(font, progressText, iconLeft - 6 - progressWidth, titleTop + 9, -1);
            }
        } else {
            // On the right side, the title starts 32 pixels in to clear the icon.
            this.extractMultilineText(graphics, titleLines, titleLeft + 32, titleTop + 9, -1);
            if (progressText != null) {
                // The label is right-aligned 5 pixels inside the box edge.
                graphics.text(font, progressText, titleLeft + this.width - progressWidth - 5, titleTop + 9, -1);
            }
        }

        if (topSide) {
            // Above the bar, the description block ends just over the title bar's top.
            this.extractMultilineText(graphics, descriptionLines, descriptionLeft, titleTop - descriptionTextHeight + 1, -16711936);
        } else {
            this.extractMultilineText(graphics, descriptionLines, descriptionLeft, titleBarBottom, -16711936);
        }

        // The item is drawn last so it covers the frame.
        graphics.fakeItem(this.icon, xo + this.x + 8, yo + this.y + 5);
    }

    private void extractMultilineText(GuiGraphicsExtractor graphics, List<FormattedCharSequence> lines, int x, int y, int color) {
        Font font = this.minecraft.font;

        for (int i = 0; i < lines.size(); i++) {
            // Lines are spaced 9 pixels apart.
            graphics.text(font, lines.get(i), x, y + (i * 9), color);
        }
    }

    public boolean isMouseOver(int xo, int yo, int mouseX, int mouseY) {
        // Uses the same visibility rule as extractRenderState, so hidden or locked nodes cannot be
        // hovered.
        if (this.display.isHidden() && (this.progress == null || !this.progress.isDone())) return false;
        if (isChainLocked()) return false;
        int x0 = xo + this.x;
        int x1 = x0 + 26;
        int y0 = yo + this.y;
        int y1 = y0 + 26;
        // Both edges are inclusive, so the hit area is 27 pixels square.
        return mouseX >= x0 && mouseX <= x1 && mouseY >= y0 && mouseY <= y1;
    }

    public void attachToParent() {
        // Linking only while parent is null means repeated calls never add this node to its parent
        // twice.
        if (this.parent == null && this.advancementNode.parent() != null) {
            this.parent = this.getFirstVisibleParent(this.advancementNode);
            if (this.parent != null) {
                this.parent.addChild(this);
            }
        }
    }

    public int getY() {
        return this.y;
    }

    public int getX() {
        return this.x;
    }
}
