// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.ShortTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private ShortTag(short data) { super(data); }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeShort(data.shortValue()); }
    @Override public byte getId() { return TAG_SHORT; }
}
