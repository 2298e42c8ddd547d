// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.components.EditBox): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean bordered = true;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    @Nullable private Component hint;
    @Nullable private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox previous, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) setValue(previous.getValue());
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) { value = value.substring(0, length); onValueChange(); }
    }

    public int getMaxLength() { return maxLength; }
    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange();
    }

    public void insertText(String text) {
        StringBuilder clean = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) clean.append(c);
        String ins = clean.toString();
        int room = maxLength - value.length();
        if (ins.length() > room) ins = ins.substring(0, Math.max(0, room));
        String next = value.substring(0, cursorPos) + ins + value.substring(cursorPos);
        if (!filter.test(next)) return;
        value = next;
        cursorPos += ins.length();
        onValueChange();
    }

    public void deleteChars(int num) {
        if (value.isEmpty() || num == 0) return;
        int from = Math.max(0, Math.min(cursorPos, cursorPos + num));
        int to = Math.min(value.length(), Math.max(cursorPos, cursorPos + num));
        if (from == to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        cursorPos = from;
        onValueChange();
    }

    private void onValueChange() { if (responder != null) responder.accept(value); }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setEditable(boolean editable) { this.isEditable = editable; }
    public void setTextColor(int color) { this.textColor = color; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getCursorPosition() { return cursorPos; }
    public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }
    public void moveCursorToEnd(boolean select) { cursorPos = value.length(); }
    public void moveCursorToStart(boolean select) { cursorPos = 0; }
    public boolean canConsumeInput() { return isVisible() && isFocused() && isEditable; }

    static boolean isAllowedChatCharacter(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (isAllowedChatCharacter(c)) { insertText(Character.toString(c)); return true; }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case 259 -> { deleteChars(-1); return true; }   // backspace
            case 261 -> { deleteChars(1); return true; }    // delete
            case 262 -> { setCursorPosition(cursorPos + 1); return true; }
            case 263 -> { setCursorPosition(cursorPos - 1); return true; }
            case 268 -> { moveCursorToStart(false); return true; }
            case 269 -> { moveCursorToEnd(false); return true; }
            default -> { return false; }
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int rel = (int) mouseX - getX() - (bordered ? 4 : 0);
        setCursorPosition(rel / Font.CHAR_WIDTH);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean hit = super.mouseClicked(mouseX, mouseY, button);
        if (hit) setFocused(true);
        return hit;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        if (bordered) {
            g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x;
        int ty = bordered ? y + (height - 8) / 2 : y;
        int inner = bordered ? width - 8 : width;
        // Shows the tail of a long value, so the cursor end stays visible.
        String shown = value;
        int maxChars = Math.max(1, inner / Font.CHAR_WIDTH);
        if (shown.length() > maxChars) shown = shown.substring(shown.length() - maxChars);
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, tx, ty, 0xFF707070, true);
        g.drawString(font, shown, tx, ty, isEditable ? textColor : 0x707070, true);
        if (isFocused()) {
            int cx = tx + Math.min(cursorPos, shown.length()) * Font.CHAR_WIDTH;
            g.fill(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }
}
