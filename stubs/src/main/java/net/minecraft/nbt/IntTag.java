// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.IntTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private IntTag(int data) { super(data); }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override public void write(DataOutput out) throws IOException { out.writeInt(data.intValue()); }
    @Override public byte getId() { return TAG_INT; }
}
