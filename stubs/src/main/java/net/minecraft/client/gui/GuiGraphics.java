// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.GuiGraphics): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Draws GUI coordinates into a BufferedImage with Java2D, scaled by the window's GUI scale. */
public class GuiGraphics {
    static { if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true"); }

    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private static final java.awt.Font AWT_FONT_BOLD = AWT_FONT.deriveFont(java.awt.Font.BOLD);

    private final Minecraft minecraft;
    private final BufferedImage image;
    private final Graphics2D g;
    private final int guiWidth, guiHeight;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, BufferedImage image) {
        this.minecraft = minecraft;
        this.image = image;
        this.guiWidth = minecraft.getWindow().getGuiScaledWidth();
        this.guiHeight = minecraft.getWindow().getGuiScaledHeight();
        this.g = image.createGraphics();
        double scale = (double) image.getWidth() / guiWidth;
        g.scale(scale, scale);
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() { return image; }
    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public PoseStack pose() { return pose; }
    public void flush() {}
    public void dispose() { g.dispose(); }

    private int ox() { return (int) Math.round(pose.offsetX()); }
    private int oy() { return (int) Math.round(pose.offsetY()); }

    // ── shapes ────────────────────────────────────────────────────────────

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        g.setColor(new Color(color, true));
        g.fillRect(x1 + ox(), y1 + oy(), x2 - x1, y2 - y1);
    }

    public void fill(int x1, int y1, int x2, int y2, int z, int color) { fill(x1, y1, x2, y2, color); }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        int h = Math.max(1, y2 - y1);
        for (int i = 0; i < h; i++) fill(x1, y1 + i, x2, y1 + i + 1, lerpColor(colorFrom, colorTo, i / (float) h));
    }

    private static int lerpColor(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF, cb = (b >>> shift) & 0xFF;
            out |= (Math.round(ca + (cb - ca) * t) & 0xFF) << shift;
        }
        return out;
    }

    public void hLine(int minX, int maxX, int y, int color) {
        if (maxX < minX) { int t = minX; minX = maxX; maxX = t; }
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void vLine(int x, int minY, int maxY, int color) {
        if (maxY < minY) { int t = minY; minY = maxY; maxY = t; }
        fill(x, minY + 1, x + 1, maxY, color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    // ── scissor ───────────────────────────────────────────────────────────

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1 + ox(), y1 + oy(), Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        g.setClip(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        g.setClip(scissors.isEmpty() ? null : scissors.peek());
    }

    public boolean containsPointInScissor(int x, int y) { return scissors.isEmpty() || scissors.peek().contains(x, y); }

    // ── text ──────────────────────────────────────────────────────────────

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : drawChars(Font.chars(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawChars(Font.chars(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawChars(Font.chars(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /** Draws characters on the 6 px grid; a style's colour wins over the given colour. Returns the end x. */
    private int drawChars(List<Font.StyledChar> chars, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int alpha = color & 0xFF000000;
        int cx = x;
        for (Font.StyledChar c : chars) {
            TextColor tc = c.style().getColor();
            int argb = tc != null ? (alpha | (tc.getValue() & 0xFFFFFF)) : color;
            g.setFont(c.style().isBold() ? AWT_FONT_BOLD : AWT_FONT);
            String s = new String(Character.toChars(c.codePoint()));
            if (shadow) {
                g.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
                g.drawString(s, cx + 1 + ox(), y + 8 + oy());
            }
            g.setColor(new Color(argb, true));
            g.drawString(s, cx + ox(), y + 7 + oy());
            cx += Font.CHAR_WIDTH;
        }
        return cx + (shadow ? 1 : 0);
    }

    // ── items and tooltips ────────────────────────────────────────────────

    /** An item is drawn as a tinted square with the first letter of its name. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        String name = stack.getHoverName().getString();
        int tint = 0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x404040;
        fill(x + 1, y + 1, x + 15, y + 15, tint);
        if (!name.isEmpty()) drawString(null, name.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) { renderItem(stack, x, y); }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        int w = font.width(text) + 6;
        int x = mouseX + 12, y = mouseY - 12;
        fill(x - 3, y - 3, x + w, y + font.lineHeight + 3, 0xF0100010);
        renderOutline(x - 3, y - 3, w + 3, font.lineHeight + 6, 0x505000FF);
        drawString(font, text, x, y, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, stack.getHoverName(), mouseX, mouseY);
    }
}
