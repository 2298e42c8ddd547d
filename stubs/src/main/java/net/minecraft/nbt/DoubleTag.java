// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.DoubleTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private DoubleTag(double data) { super(data); }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data.doubleValue()); }
    @Override public byte getId() { return TAG_DOUBLE; }
}
