// Stand-in for Minecraft 1.21.1 (net.minecraft.network.chat.Style): a plain working replacement; the real game supplies this class.
package net.minecraft.network.chat;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

/** Immutable: every with* returns a changed copy. Unset (null) fields are inherited in applyTo. */
public class Style implements Cloneable {
    public static final Style EMPTY = new Style();

    @Nullable private TextColor color;
    @Nullable private Boolean bold;
    @Nullable private Boolean italic;
    @Nullable private Boolean underlined;
    @Nullable private Boolean strikethrough;
    @Nullable private Boolean obfuscated;
    /**
     * The game's Style also holds a hover event, an insertion string and a font, and this stub has
     * none of them.
     */
    @Nullable private ClickEvent clickEvent;

    private Style() {}

    /**
     * Each change returns a new copy, and there is no equals in this stub, so two styles with the
     * same fields are still unequal, whereas the game's Style compares them field by field.
     */
    private Style with(Consumer<Style> change) {
        try {
            Style copy = (Style) clone();
            change.accept(copy);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Nullable public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }

    public Style withColor(@Nullable TextColor c) { return with(s -> s.color = c); }
    public Style withColor(@Nullable ChatFormatting f) { return withColor(f != null ? TextColor.fromLegacyFormat(f) : null); }
    public Style withBold(@Nullable Boolean v) { return with(s -> s.bold = v); }
    public Style withItalic(@Nullable Boolean v) { return with(s -> s.italic = v); }
    public Style withUnderlined(@Nullable Boolean v) { return with(s -> s.underlined = v); }
    public Style withStrikethrough(@Nullable Boolean v) { return with(s -> s.strikethrough = v); }
    public Style withObfuscated(@Nullable Boolean v) { return with(s -> s.obfuscated = v); }
    public Style withClickEvent(@Nullable ClickEvent e) { return with(s -> s.clickEvent = e); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(f);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) s = s.applyFormat(f);
        return s;
    }

    /** This style with any unset field taken from parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return with(s -> {
            if (s.color == null) s.color = parent.color;
            if (s.bold == null) s.bold = parent.bold;
            if (s.italic == null) s.italic = parent.italic;
            if (s.underlined == null) s.underlined = parent.underlined;
            if (s.strikethrough == null) s.strikethrough = parent.strikethrough;
            if (s.obfuscated == null) s.obfuscated = parent.obfuscated;
            if (s.clickEvent == null) s.clickEvent = parent.clickEvent;
        });
    }
}
