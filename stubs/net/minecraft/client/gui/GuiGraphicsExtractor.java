// Stand-in for Minecraft (not the game): no renderer; records what a frame draws, in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorTypes;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Records each draw as a plain record in screen coordinates, with the pose applied and anything
 * outside the current scissor dropped, where Minecraft would render it; sprites, fills, items and
 * text are only listed for a caller to read back after the frame.
 */
public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color, int stratum) {}
    public record Fill(int x0, int y0, int x1, int y1, int color) {}
    public record Sprite(Identifier id, int x, int y, int width, int height) {}
    public record Item(Identifier id, int x, int y) {}

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Sprite> sprites = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private Text tooltip;
    private CursorTypes cursor;
    private int stratum;

    public List<Text> texts() { return texts; }
    public List<Fill> fills() { return fills; }
    public List<Sprite> sprites() { return sprites; }
    public List<Item> items() { return items; }
    public Text tooltip() { return tooltip; }
    public CursorTypes cursor() { return cursor; }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void nextStratum() {
        stratum++;
    }

    // Transformed corners of a rectangle, or null when the scissor hides all of it.
    private int[] place(int x0, int y0, int x1, int y1) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        int[] r = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        int[] s = scissors.peek();
        return s == null || r[0] < s[2] && r[2] > s[0] && r[1] < s[3] && r[3] > s[1] ? r : null;
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        int[] r = place(x0, y0, x1, y1);
        int[] s = scissors.peek();
        // Nested scissors only narrow; one wholly outside the current one leaves nothing visible.
        scissors.push(r == null ? new int[4] : s == null ? r
                : new int[]{Math.max(r[0], s[0]), Math.max(r[1], s[1]), Math.min(r[2], s[2]), Math.min(r[3], s[3])});
    }

    public void disableScissor() {
        scissors.pop();
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        int[] r = place(x0, y0, x1, y1);
        if (r != null) fills.add(new Fill(r[0], r[1], r[2], r[3], color));
    }

    public void horizontalLine(int x0, int x1, int y, int color) {
        fill(Math.min(x0, x1), y, Math.max(x0, x1) + 1, y + 1, color);
    }

    public void verticalLine(int x, int y0, int y1, int color) {
        fill(x, Math.min(y0, y1) + 1, x + 1, Math.max(y0, y1), color);
    }

    private void sprite(Identifier id, int x, int y, int w, int h) {
        int[] r = place(x, y, x + w, y + h);
        if (r != null) sprites.add(new Sprite(id, r[0], r[1], r[2] - r[0], r[3] - r[1]));
    }

    /**
     * Only the placed rectangle is recorded; u, v, the region size and the texture size are
     * ignored, where Minecraft samples that part of the texture.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int uw, int vh, int tw, int th) {
        sprite(texture, x, y, w, h);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {
        sprite(sprite, x, y, w, h);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int tw, int th, int u, int v, int x, int y, int w, int h) {
        sprite(sprite, x, y, w, h);
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        int[] r = place(x, y, x + 16, y + 16);
        if (r != null) items.add(new Item(BuiltInRegistries.ITEM.getKey(stack.getItem()), r[0], r[1]));
    }

    private void text(Font font, String s, Style style, int x, int y, int color) {
        int[] r = place(x, y, x + font.width(s), y + font.lineHeight);
        Integer own = style.getColor();
        if (r != null) texts.add(new Text(s, r[0], r[1], own == null ? color : 0xFF000000 | own, stratum));
    }

    /**
     * The shadow flag is ignored here; Minecraft draws a darker copy one pixel down and to the
     * right when it is true.
     */
    public void text(Font font, String s, int x, int y, int color, boolean shadow) {
        text(font, s, Style.EMPTY, x, y, color);
    }

    public void text(Font font, Component c, int x, int y, int color, boolean shadow) {
        text(font, c.getString(), c.getStyle(), x, y, color);
    }

    public void text(Font font, Component c, int x, int y, int color) {
        text(font, c, x, y, color, true);
    }

    public void text(Font font, FormattedCharSequence s, int x, int y, int color) {
        text(font, s.text(), s.style(), x, y, color);
    }

    public void centeredText(Font font, Component c, int x, int y, int color) {
        text(font, c, x - font.width(c) / 2, y, color);
    }

    // Drawn by the game on top of the whole frame at the mouse; kept here as it was given.
    public void setTooltipForNextFrame(Font font, Component c, int x, int y) {
        tooltip = new Text(c.getString(), x, y, -1, stratum);
    }

    public void requestCursor(CursorTypes type) {
        cursor = type;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        texts.forEach(t -> out.append(t.text()).append("  @").append(t.x()).append(',').append(t.y()).append('\n'));
        items.forEach(i -> out.append('[').append(i.id()).append("]  @").append(i.x()).append(',').append(i.y()).append('\n'));
        if (tooltip != null) out.append("tooltip: ").append(tooltip.text()).append('\n');
        return out.toString();
    }
}
