// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Edits a single line with no selection, clipboard, responder or filter, all of which the game's
 * box has.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    @Nullable private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) setValue(value);
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
    }

    public void setHint(Component hint) { this.hint = hint; }

    public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }

    /** Deletes num characters after the cursor, or before it when num is negative. */
    public void deleteChars(int num) {
        int from = Math.max(0, Math.min(cursorPos, cursorPos + num));
        int to = Math.min(value.length(), Math.max(cursorPos, cursorPos + num));
        value = value.substring(0, from) + value.substring(to);
        cursorPos = from;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // When the box is full, typing is refused with false, whereas the game still reports an
        // allowed character as handled.
        if (!visible || !isFocused() || c == '\u00a7' || c < ' ' || c == 127 || value.length() >= maxLength) return false;
        value = value.substring(0, cursorPos) + c + value.substring(cursorPos);
        cursorPos++;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        // Control and Shift shortcuts, such as select-all, paste and word deletion, are not
        // handled, unlike in the game's box.
        switch (keyCode) {
            case 259 -> deleteChars(-1); // backspace
            case 261 -> deleteChars(1); // delete
            case 262 -> setCursorPosition(cursorPos + 1);
            case 263 -> setCursorPosition(cursorPos - 1);
            case 268 -> cursorPos = 0;
            case 269 -> cursorPos = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setCursorPosition(((int) mouseX - getX() - 4) / Font.CHAR_WIDTH);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x, y, x + width, y + height, 0xFF000000);
        int tx = x + 4, ty = y + (height - 8) / 2;
        // Shows the tail of a long value, so the cursor end stays visible.
        int maxChars = Math.max(1, (width - 8) / Font.CHAR_WIDTH);
        String shown = value.length() > maxChars ? value.substring(value.length() - maxChars) : value;
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, tx, ty, 0xFF707070);
        g.drawString(font, shown, tx, ty, 0xE0E0E0, true);
        if (isFocused()) {
            int cx = tx + Math.min(cursorPos, shown.length()) * Font.CHAR_WIDTH;
            g.fill(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }
}
