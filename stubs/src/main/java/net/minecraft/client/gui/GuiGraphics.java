// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Draws into a BufferedImage with Java2D, scaled by the GUI scale. */
public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> drawnText = new ArrayList<>();

    /** A string drawn where the scissor lets it show, in screen coordinates; endX is where drawing stopped. */
    public record DrawnText(int x, int y, int endX, String text) {}

    public GuiGraphics(Minecraft minecraft, BufferedImage image) {
        this.g = image.createGraphics();
        g.setFont(AWT_FONT);
        double scale = (double) image.getWidth() / minecraft.getWindow().getGuiScaledWidth();
        g.scale(scale, scale);
    }

    public PoseStack pose() { return pose; }

    public List<DrawnText> drawnText() { return drawnText; }

    /**
     * Only the pose's translation reaches drawing, so scale or rotation pushed on it is ignored,
     * unlike the game, which transforms by the full matrix.
     */
    private int ox() { return (int) Math.round(pose.offsetX()); }
    private int oy() { return (int) Math.round(pose.offsetY()); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) + ox(), Math.min(y1, y2) + oy(), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1 + ox(), y1 + oy(), Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        g.setClip(r);
    }

    public void disableScissor() {
        // Popping an empty stack throws NoSuchElementException here, where the game throws
        // IllegalStateException.
        scissors.pop();
        g.setClip(scissors.peek());
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Component.literal(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawChars(Font.chars(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawChars(Font.chars(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /** Draws on the 6 px grid; a style's colour wins over the given one. Returns the end x. */
    private int drawChars(List<Font.StyledChar> chars, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int cx = x;
        StringBuilder text = new StringBuilder();
        for (Font.StyledChar c : chars) {
            TextColor tc = c.style().getColor();
            int argb = tc != null ? (color & 0xFF000000) | (tc.getValue() & 0xFFFFFF) : color;
            String s = Character.toString(c.codePoint());
            if (shadow) {
                g.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
                g.drawString(s, cx + 1 + ox(), y + 8 + oy());
            }
            g.setColor(new Color(argb, true));
            g.drawString(s, cx + ox(), y + 7 + oy());
            cx += Font.CHAR_WIDTH;
            text.append(s);
        }
        if (!text.isEmpty() && (scissors.isEmpty() || scissors.peek().contains(x + ox(), y + oy()))) {
            drawnText.add(new DrawnText(x + ox(), y + oy(), cx + ox(), text.toString()));
        }
        return cx + (shadow ? 1 : 0);
    }

    /** An item is drawn as a tinted square with the first letter of its name. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String name = stack.getHoverName().getString();
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF404040 | (name.hashCode() & 0x7F7F7F));
        if (!name.isEmpty()) drawString(null, name.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() <= 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        Component text = stack.getHoverName();
        int x = mouseX + 12, y = mouseY - 12;
        fill(x - 3, y - 3, x + font.width(text) + 3, y + font.lineHeight + 3, 0xF0100010);
        drawString(font, text, x, y, 0xFFFFFFFF, true);
    }
}
