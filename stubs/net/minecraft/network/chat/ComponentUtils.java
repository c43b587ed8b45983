// Stand-in for Minecraft (not the game): component helpers.
package net.minecraft.network.chat;

public final class ComponentUtils {
    /** The component's own colour wins; the given style fills in when it has none. */
    public static Component mergeStyles(Component component, Style style) {
        return component.withStyle(own -> own.getColor() == null ? style : own);
    }
}
