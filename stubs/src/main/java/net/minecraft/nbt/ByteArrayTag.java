// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.ByteArrayTag): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }
    public ByteArrayTag(List<? extends Number> list) {
        this.data = new byte[list.size()];
        for (int i = 0; i < data.length; i++) data[i] = list.get(i).byteValue();
    }

    public byte[] getAsByteArray() { return data; }
    public int size() { return data.length; }
    public byte get(int i) { return data[i]; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }
    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(Arrays.copyOf(data, data.length)); }
    @Override public int sizeInBytes() { return 24 + 1 * data.length; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ByteArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) { if (i > 0) b.append(','); b.append(data[i]).append("b"); }
        return b.append(']').toString();
    }
}
