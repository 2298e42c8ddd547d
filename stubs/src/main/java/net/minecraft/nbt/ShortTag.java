// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.ShortTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }
    public static final ShortTag ZERO = valueOf((short) 0);

    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public byte getId() { return TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public int sizeInBytes() { return 10; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (data & 0xFFFF); }
    @Override public byte getAsByte() { return (byte) (data & 0xFF); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public Number getAsNumber() { return data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ShortTag other && data == other.data; }
    @Override public int hashCode() { return Short.hashCode(data); }
    @Override public String toString() { return data + "s"; }
}
