// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.NumericTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {}
    public abstract long getAsLong();
    public abstract int getAsInt();
    public abstract short getAsShort();
    public abstract byte getAsByte();
    public abstract double getAsDouble();
    public abstract float getAsFloat();
    public abstract Number getAsNumber();
}
