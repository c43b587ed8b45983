package com.belberio.skillsui;

/**
 * Plain static fields written by the Mod Menu screen's save consumers. The defaults there must
 * match these initializers.
 */
public class SkillsConfig {
    /**
     * Singleplayer-only debug flag. Purchasing won't consume XP levels.
     */
    public static boolean freePurchases = false;

    /**
     * Singleplayer-only debug flag. Any node can be bought without meeting the
     * sequential-prerequisite chain order requirement.
     */
    public static boolean ignoreChainOrder = false;

    /** Singleplayer/dev: draw a small text line in the Skills GUI describing why
     *  the most recent click did or didn't purchase something. */
    public static boolean showDebugOverlay = false;

    /** Client-side multiplier for the Skills screen (U key). 1.0 = vanilla size. */
    public static float guiScale = 1.5f;
}
