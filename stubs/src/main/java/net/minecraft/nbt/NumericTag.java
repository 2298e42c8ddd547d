// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.NumericTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

/** Base of the immutable number tags. */
public abstract class NumericTag implements Tag {
    protected final Number data;

    protected NumericTag(Number data) { this.data = data; }

    public long getAsLong() { return data.longValue(); }
    public int getAsInt() { return data.intValue(); }
    public short getAsShort() { return data.shortValue(); }
    public byte getAsByte() { return data.byteValue(); }
    public double getAsDouble() { return data.doubleValue(); }
    public float getAsFloat() { return data.floatValue(); }
    @Override public NumericTag copy() { return this; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && data.equals(((NumericTag) o).data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return data.toString(); }
}
