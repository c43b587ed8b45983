// Stand-in for Minecraft (not the game): chat text, a literal or a translated key with arguments, with a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0], Style.EMPTY);
    }

    /** Read through Language.getInstance() when getString() is called; %s, %d and %1$s take the arguments. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args, Style.EMPTY);
    }

    Component withStyle(UnaryOperator<Style> style);

    Style getStyle();
}
