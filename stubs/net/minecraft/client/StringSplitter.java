// Stand-in for Minecraft (not the game): word wrapping for a fixed-width font.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final int charWidth;

    public StringSplitter(int charWidth) {
        this.charWidth = charWidth;
    }

    public float stringWidth(FormattedText text) {
        return text.getString().length() * charWidth;
    }

    // Breaks at spaces and newlines; each line keeps the text's own style, else the given one.
    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        Style lineStyle = text instanceof Component c ? c.getStyle() : style;
        List<FormattedText> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && (line.length() + 1 + word.length()) * charWidth > maxWidth) {
                    lines.add(Component.literal(line.toString()).withStyle(s -> lineStyle));
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            if (line.length() > 0) lines.add(Component.literal(line.toString()).withStyle(s -> lineStyle));
        }
        return lines;
    }
}
