// Stand-in for the host class com.mojang.serialization.MapCodec, written from the shrooms mod's calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    // Own bridge: a map codec writes its fields into a plain map (see DynamicOps) and reads them back.
    public abstract void encodeInto(A value, Map<String, Object> out);

    public abstract A decodeFrom(Map<String, Object> in);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public MapCodec<A> orElse(A value) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encodeInto(A v, Map<String, Object> out) {
                self.encodeInto(v, out);
            }

            @Override
            public A decodeFrom(Map<String, Object> in) {
                try {
                    return self.decodeFrom(in);
                } catch (IllegalArgumentException e) {
                    return value;
                }
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encodeInto(S value, Map<String, Object> out) {
                self.encodeInto(from.apply(value), out);
            }

            @Override
            public S decodeFrom(Map<String, Object> in) {
                return to.apply(self.decodeFrom(in));
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public void encodeInto(A v, Map<String, Object> out) {
            }

            @Override
            public A decodeFrom(Map<String, Object> in) {
                return value.get();
            }
        };
    }
}
