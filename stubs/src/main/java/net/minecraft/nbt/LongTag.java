// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.LongTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private LongTag(long data) { super(data); }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeLong(data.longValue()); }
    @Override public byte getId() { return TAG_LONG; }
}
