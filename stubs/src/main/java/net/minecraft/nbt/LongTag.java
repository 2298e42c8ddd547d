// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.LongTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }
    public static final LongTag ZERO = valueOf((long) 0);

    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public byte getId() { return TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public int sizeInBytes() { return 16; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (data & 0xFFFF); }
    @Override public byte getAsByte() { return (byte) (data & 0xFF); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }
    @Override public Number getAsNumber() { return data; }
    @Override public boolean equals(Object o) { return this == o || o instanceof LongTag other && data == other.data; }
    @Override public int hashCode() { return Long.hashCode(data); }
    @Override public String toString() { return data + "L"; }
}
