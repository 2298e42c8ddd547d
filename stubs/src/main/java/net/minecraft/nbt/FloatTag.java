// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.FloatTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private FloatTag(float data) { super(data); }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data.floatValue()); }
    @Override public byte getId() { return TAG_FLOAT; }
}
