// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package com.mojang.blaze3d.platform;

/** No display: a fixed GUI size at scale 2. */
public final class Window {
    public long getWindow() { return 1L; }
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
    public int getWidth() { return 854; }
    public int getHeight() { return 480; }
}
