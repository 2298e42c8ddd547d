// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.EndTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;

public class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override public void write(DataOutput out) {}
    @Override public byte getId() { return TAG_END; }
    @Override public EndTag copy() { return this; }
}
