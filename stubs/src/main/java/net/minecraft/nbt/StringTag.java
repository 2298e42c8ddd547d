// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.StringTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String data) { return data.isEmpty() ? EMPTY : new StringTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public int sizeInBytes() { return 36 + 2 * data.length(); }
    @Override public String getAsString() { return data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof StringTag s && data.equals(s.data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return quoteAndEscape(data); }

    public static String quoteAndEscape(String s) {
        StringBuilder b = new StringBuilder(" ");
        char quote = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') b.append('\\');
            else if (c == '"' || c == '\'') {
                if (quote == 0) quote = c == '"' ? '\'' : '"';
                if (quote == c) b.append('\\');
            }
            b.append(c);
        }
        if (quote == 0) quote = '"';
        b.setCharAt(0, quote);
        return b.append(quote).toString();
    }
}
