// Stand-in for Minecraft (not the game): the frame of an advancement and the colour of its text.
package net.minecraft.advancements;

public enum AdvancementType {
    TASK("task", 0x55FF55),
    CHALLENGE("challenge", 0xAA00AA),
    GOAL("goal", 0x55FF55);

    private final String name;
    private final int chatColor;

    AdvancementType(String name, int chatColor) {
        this.name = name;
        this.chatColor = chatColor;
    }

    public String getSerializedName() {
        return name;
    }

    /** RGB. */
    public int getChatColor() {
        return chatColor;
    }
}
