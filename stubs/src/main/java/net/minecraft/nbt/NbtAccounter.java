// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.NbtAccounter): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

/** Limits the nesting depth while reading; the stand-in keeps no byte quota. */
public class NbtAccounter {
    private static final int MAX_DEPTH = 512;
    private int depth;

    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }

    public void pushDepth() {
        if (depth >= MAX_DEPTH) throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        depth++;
    }

    public void popDepth() { depth--; }
}
