// Stand-in for Minecraft 1.21.1 (net.minecraft.network.chat.TextColor): a plain working replacement; the real game supplies this class.
package net.minecraft.network.chat;

import java.util.Locale;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    @Nullable private final String name;

    private TextColor(int value, @Nullable String name) { this.value = value & 0xFFFFFF; this.name = name; }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }

    @Nullable public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
    }

    @Nullable public static TextColor parseColor(String s) {
        if (s.startsWith("#")) {
            try { return fromRgb(Integer.parseInt(s.substring(1), 16)); } catch (NumberFormatException e) { return null; }
        }
        ChatFormatting f = ChatFormatting.getByName(s);
        return f == null ? null : fromLegacyFormat(f);
    }

    public int getValue() { return value; }
    public String serialize() { return name != null ? name : formatValue(); }
    private String formatValue() { return String.format(Locale.ROOT, "#%06X", value); }

    @Override public boolean equals(Object o) { return this == o || o instanceof TextColor t && value == t.value; }
    @Override public int hashCode() { return Integer.hashCode(value); }
    @Override public String toString() { return serialize(); }
}
