// Stand-in for Minecraft (not the game): one laid-out line of text with its style (see Language.getVisualOrder).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    String text();

    Style style();
}
