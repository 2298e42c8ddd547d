// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.ByteTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private ByteTag(byte data) { super(data); }

    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    public static ByteTag valueOf(boolean data) { return valueOf((byte) (data ? 1 : 0)); }

    @Override public void write(DataOutput out) throws IOException { out.writeByte(data.byteValue()); }
    @Override public byte getId() { return TAG_BYTE; }
}
