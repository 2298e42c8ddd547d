// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.StringTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String data) implements Tag {
    public static StringTag valueOf(String data) { return new StringTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public String getAsString() { return data; }
}
