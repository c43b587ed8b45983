// Stand-in for Minecraft (not the game): the style of chat text, here only its colour.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    /** The RGB colour, or null when the text has none of its own. */
    public Integer getColor() {
        return color;
    }
}
