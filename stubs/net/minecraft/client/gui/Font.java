// Stand-in for Minecraft (not the game): a fixed-width font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.StringSplitter;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Each character is six pixels wide in this stub, unlike Minecraft's Font, which adds up each
 * glyph's own advance.
 */
public class Font {
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(6);

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return Language.getInstance().getVisualOrder(splitter.splitLines(text, maxWidth, Style.EMPTY));
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}
