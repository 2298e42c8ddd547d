// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.LongArrayTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }
    public LongArrayTag(List<? extends Number> list) {
        this.data = new long[list.size()];
        for (int i = 0; i < data.length; i++) data[i] = list.get(i).longValue();
    }

    public long[] getAsLongArray() { return data; }
    public int size() { return data.length; }
    public long get(int i) { return data[i]; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public LongArrayTag copy() { return new LongArrayTag(Arrays.copyOf(data, data.length)); }
    @Override public int sizeInBytes() { return 24 + 8 * data.length; }
    @Override public boolean equals(Object o) { return this == o || o instanceof LongArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) { if (i > 0) b.append(','); b.append(data[i]).append("L"); }
        return b.append(']').toString();
    }
}
