// Stand-in for Minecraft 1.21.1 (net.minecraft.network.codec.StreamDecoder): a plain working replacement; the real game supplies this class.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buf);
}
