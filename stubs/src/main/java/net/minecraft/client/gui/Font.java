// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.Font): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 px wide, lines are 9 px high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** One character with its style, the unit the stand-in font lays out and draws. */
    public record StyledChar(int codePoint, Style style) {}

    public int width(String text) {
        return text == null ? 0 : stripFormatting(text).codePointCount(0, stripFormatting(text).length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return chars(text).size() * CHAR_WIDTH; }

    /** Wraps text into lines no wider than maxWidth, breaking at spaces where it can. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (List<StyledChar> line : wrap(chars(text), maxWidth)) lines.add(sequence(line));
        return lines;
    }

    public List<FormattedText> splitLines(FormattedText text, int maxWidth) {
        List<FormattedText> lines = new ArrayList<>();
        for (List<StyledChar> line : wrap(chars(text), maxWidth)) {
            StringBuilder sb = new StringBuilder();
            for (StyledChar c : line) sb.appendCodePoint(c.codePoint());
            lines.add(FormattedText.of(sb.toString()));
        }
        return lines;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        String s = stripFormatting(text);
        int n = Math.max(0, maxWidth / CHAR_WIDTH);
        return s.length() <= n ? s : s.substring(0, s.offsetByCodePoints(0, Math.min(n, s.codePointCount(0, s.length()))));
    }

    public int wordWrapHeight(FormattedText text, int maxWidth) { return split(text, maxWidth).size() * lineHeight; }

    static List<List<StyledChar>> wrap(List<StyledChar> all, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<List<StyledChar>> lines = new ArrayList<>();
        List<StyledChar> cur = new ArrayList<>();
        int lastSpace = -1;
        for (StyledChar c : all) {
            if (c.codePoint() == '\n') { lines.add(cur); cur = new ArrayList<>(); lastSpace = -1; continue; }
            cur.add(c);
            if (c.codePoint() == ' ') lastSpace = cur.size() - 1;
            if (cur.size() > perLine) {
                List<StyledChar> rest;
                if (lastSpace > 0) {
                    rest = new ArrayList<>(cur.subList(lastSpace + 1, cur.size()));
                    cur = new ArrayList<>(cur.subList(0, lastSpace));
                } else {
                    rest = new ArrayList<>(cur.subList(perLine, cur.size()));
                    cur = new ArrayList<>(cur.subList(0, perLine));
                }
                lines.add(cur);
                cur = rest;
                lastSpace = -1;
                for (int i = 0; i < cur.size(); i++) if (cur.get(i).codePoint() == ' ') lastSpace = i;
            }
        }
        if (!cur.isEmpty() || lines.isEmpty()) lines.add(cur);
        return lines;
    }

    static FormattedCharSequence sequence(List<StyledChar> line) {
        List<StyledChar> copy = List.copyOf(line);
        return sink -> {
            for (int i = 0; i < copy.size(); i++) {
                if (!sink.accept(i, copy.get(i).style(), copy.get(i).codePoint())) return false;
            }
            return true;
        };
    }

    /** The styled characters of a component, styles resolved, formatting codes removed. */
    public static List<StyledChar> chars(FormattedText text) {
        List<StyledChar> out = new ArrayList<>();
        text.visit((style, content) -> {
            addPlain(out, content, style);
            return Optional.empty();
        }, Style.EMPTY);
        return out;
    }

    public static List<StyledChar> chars(FormattedCharSequence seq) {
        List<StyledChar> out = new ArrayList<>();
        seq.accept((index, style, codePoint) -> { out.add(new StyledChar(codePoint, style)); return true; });
        return out;
    }

    public static List<StyledChar> chars(String text, Style style) {
        List<StyledChar> out = new ArrayList<>();
        addPlain(out, text, style);
        return out;
    }

    private static void addPlain(List<StyledChar> out, String s, Style style) {
        stripFormatting(s).codePoints().forEach(cp -> out.add(new StyledChar(cp, style)));
    }

    /** Removes legacy section-sign formatting codes. */
    static String stripFormatting(String s) {
        if (s == null || s.indexOf('\u00a7') < 0) return s == null ? "" : s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u00a7') { i++; continue; }
            sb.append(c);
        }
        return sb.toString();
    }
}
