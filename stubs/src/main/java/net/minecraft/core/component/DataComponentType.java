// Stand-in for Minecraft 1.21.1 (net.minecraft.core.component.DataComponentType): a plain working replacement; the real game supplies this class.
package net.minecraft.core.component;

import io.netty.buffer.ByteBuf;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;

/** A typed key for a piece of item data. The stand-in has no DFU codecs; a stream codec is optional. */
public interface DataComponentType<T> {
    @Nullable default StreamCodec<? super ByteBuf, T> streamCodec() { return null; }

    default boolean isTransient() { return false; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        @Nullable private StreamCodec<? super ByteBuf, T> streamCodec;
        private boolean cacheEncoding;

        public Builder<T> networkSynchronized(StreamCodec<? super ByteBuf, T> codec) { this.streamCodec = codec; return this; }
        public Builder<T> cacheEncoding() { this.cacheEncoding = true; return this; }

        public DataComponentType<T> build() { return new Simple<>(streamCodec); }
    }

    class Simple<T> implements DataComponentType<T> {
        @Nullable private final StreamCodec<? super ByteBuf, T> streamCodec;

        Simple(@Nullable StreamCodec<? super ByteBuf, T> streamCodec) { this.streamCodec = streamCodec; }

        @Nullable @Override public StreamCodec<? super ByteBuf, T> streamCodec() { return streamCodec; }

        @Override public String toString() {
            var id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
            return id == null ? "<unregistered component>" : id.toString();
        }
    }
}
