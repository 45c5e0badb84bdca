// Stand-in for the host class net.minecraft.network.codec.ByteBufCodecs, written from the shrooms mod's calls.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
    /**
     * Built through fromCodec, so a tag travels as JSON text here rather than as the host's binary
     * NBT.
     */
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = fromCodec(CompoundTag.CODEC);

    private ByteBufCodecs() {
    }

    // The value travels as its codec's JSON text.
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // The host writes the codec's NBT form with a size quota instead, so these bytes don't
        // match the host's.
        return StreamCodec.of((buf, value) -> FriendlyByteBuf.writeUtf(buf, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString()),
                buf -> codec.fromPlain(JsonOps.INSTANCE.toPlain(JsonParser.parseString(FriendlyByteBuf.readUtf(buf)))));
    }

    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return StreamCodec.of((buf, c) -> {
            FriendlyByteBuf.writeVarInt(buf, c.size());
            for (V v : c) element.encode(buf, v);
        }, buf -> {
            int size = FriendlyByteBuf.readVarInt(buf);
            C c = factory.apply(size);
            for (int i = 0; i < size; i++) c.add(element.decode(buf));
            return c;
        });
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> collection(ArrayList::new, element);
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> key,
                                                                                     StreamCodec<? super B, V> value) {
        return StreamCodec.of((buf, m) -> {
            FriendlyByteBuf.writeVarInt(buf, m.size());
            m.forEach((k, v) -> {
                key.encode(buf, k);
                value.encode(buf, v);
            });
        }, buf -> {
            int size = FriendlyByteBuf.readVarInt(buf);
            M m = factory.apply(size);
            for (int i = 0; i < size; i++) {
                K k = key.decode(buf);
                m.put(k, value.decode(buf));
            }
            return m;
        });
    }
}
