// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.IntArrayTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }
    public IntArrayTag(List<? extends Number> list) {
        this.data = new int[list.size()];
        for (int i = 0; i < data.length; i++) data[i] = list.get(i).intValue();
    }

    public int[] getAsIntArray() { return data; }
    public int size() { return data.length; }
    public int get(int i) { return data[i]; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public IntArrayTag copy() { return new IntArrayTag(Arrays.copyOf(data, data.length)); }
    @Override public int sizeInBytes() { return 24 + 4 * data.length; }
    @Override public boolean equals(Object o) { return this == o || o instanceof IntArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) { if (i > 0) b.append(','); b.append(data[i]).append(""); }
        return b.append(']').toString();
    }
}
