// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Fixed width: every character is 6 px wide, lines are 9 px high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public record StyledChar(int codePoint, Style style) {}

    public int width(String text) { return width(Component.literal(text)); }

    /**
     * Every character counts as 6 px, whereas the game's font measures each glyph, so narrow
     * letters such as i take less room there.
     */
    public int width(FormattedText text) { return chars(text).size() * CHAR_WIDTH; }

    /** Wraps text into lines no wider than maxWidth, breaking at the last space where it can. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        List<StyledChar> cur = new ArrayList<>();
        for (StyledChar c : chars(text)) {
            if (c.codePoint() == '\n') {
                lines.add(sequence(cur));
                cur = new ArrayList<>();
                continue;
            }
            cur.add(c);
            if (cur.size() > perLine) {
                int space = -1;
                for (int i = 0; i < cur.size(); i++) if (cur.get(i).codePoint() == ' ') space = i;
                lines.add(sequence(cur.subList(0, space > 0 ? space : perLine)));
                cur = new ArrayList<>(cur.subList(space > 0 ? space + 1 : perLine, cur.size()));
            }
        }
        if (!cur.isEmpty() || lines.isEmpty()) lines.add(sequence(cur));
        return lines;
    }

    private static FormattedCharSequence sequence(List<StyledChar> line) {
        List<StyledChar> copy = List.copyOf(line);
        return sink -> {
            for (int i = 0; i < copy.size(); i++) {
                if (!sink.accept(i, copy.get(i).style(), copy.get(i).codePoint())) return false;
            }
            return true;
        };
    }

    /** The styled characters of a text, with section-sign formatting codes removed. */
    static List<StyledChar> chars(FormattedText text) {
        List<StyledChar> out = new ArrayList<>();
        text.visit((style, content) -> {
            for (int i = 0; i < content.length(); i++) {
                // The character after a section sign is dropped without changing the style,
                // whereas the game applies it as formatting.
                if (content.charAt(i) == '\u00a7') i++;
                else out.add(new StyledChar(content.charAt(i), style));
            }
            return Optional.empty();
        }, Style.EMPTY);
        return out;
    }

    static List<StyledChar> chars(FormattedCharSequence seq) {
        List<StyledChar> out = new ArrayList<>();
        seq.accept((index, style, codePoint) -> out.add(new StyledChar(codePoint, style)));
        return out;
    }
}
