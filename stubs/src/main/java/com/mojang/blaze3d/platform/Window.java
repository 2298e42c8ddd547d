// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d.platform.Window): a plain working replacement; the real game supplies this class.
package com.mojang.blaze3d.platform;

/** A window with no display: a fixed GUI size and scale, and a handle for InputConstants. */
public final class Window {
    private final long handle = 1L;
    private int guiScaledWidth = 427, guiScaledHeight = 240;
    private double guiScale = 2.0;

    public long getWindow() { return handle; }
    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
    public double getGuiScale() { return guiScale; }
    public int getWidth() { return (int) (guiScaledWidth * guiScale); }
    public int getHeight() { return (int) (guiScaledHeight * guiScale); }
    public int getScreenWidth() { return getWidth(); }
    public int getScreenHeight() { return getHeight(); }

    /** Stand-in: sets the GUI-scaled size (the real window follows the OS window). */
    public void setGuiSize(int width, int height) { this.guiScaledWidth = width; this.guiScaledHeight = height; }
    public void setGuiScale(double scale) { this.guiScale = scale; }
}
