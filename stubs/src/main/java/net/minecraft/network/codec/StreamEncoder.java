// Stand-in for Minecraft 1.21.1 (net.minecraft.network.codec.StreamEncoder): a plain working replacement; the real game supplies this class.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buf, T value);
}
