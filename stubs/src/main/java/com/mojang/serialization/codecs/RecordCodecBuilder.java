// Stand-in for the host class com.mojang.serialization.codecs.RecordCodecBuilder, written from the shrooms mod's calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

// One field (or, after apply, a whole record): how to write it from the record O and how to read it back.
public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> writer;
    private final Function<Map<String, Object>, F> reader;

    private RecordCodecBuilder(BiConsumer<O, Map<String, Object>> writer, Function<Map<String, Object>, F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    // Called by MapCodec.forGetter.
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>((o, out) -> field.encodeInto(getter.apply(o), out), field::decodeFrom);
    }

    /**
     * Decoding stops at the first field whose reader throws, and parse then reports just that
     * field; DataFixerUpper gathers the errors of all failing fields into one message.
     */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public Object toPlain(O value) {
                Map<String, Object> out = new LinkedHashMap<>();
                record.writer.accept(value, out);
                return out;
            }

            @Override
            @SuppressWarnings("unchecked")
            public O fromPlain(Object plain) {
                if (!(plain instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + plain);
                return record.reader.apply((Map<String, Object>) map);
            }
        };
    }

    @SafeVarargs
    private static <O> BiConsumer<O, Map<String, Object>> writers(RecordCodecBuilder<O, ?>... fields) {
        return (o, out) -> {
            for (RecordCodecBuilder<O, ?> f : fields) f.writer.accept(o, out);
        };
    }

    /**
     * Only groups of one, two, three, five and seven fields exist here; DataFixerUpper's Instance
     * offers every size from one to sixteen.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                                                                    RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        public <F1, F2, F3, F4, F5, F6, F7> P7<O, F1, F2, F3, F4, F5, F6, F7> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                                                                                    RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                                                                                    RecordCodecBuilder<O, F7> f7) {
            return new P7<>(f1, f2, f3, f4, f5, f6, f7);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> function) {
            return new RecordCodecBuilder<>(writers(f1), in -> function.apply(f1.reader.apply(in)));
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
            return new RecordCodecBuilder<>(writers(f1, f2), in -> function.apply(f1.reader.apply(in), f2.reader.apply(in)));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
            return new RecordCodecBuilder<>(writers(f1, f2, f3),
                    in -> function.apply(f1.reader.apply(in), f2.reader.apply(in), f3.reader.apply(in)));
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                                             RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> function) {
            return new RecordCodecBuilder<>(writers(f1, f2, f3, f4, f5),
                    in -> function.apply(f1.reader.apply(in), f2.reader.apply(in), f3.reader.apply(in), f4.reader.apply(in), f5.reader.apply(in)));
        }
    }

    public record P7<O, F1, F2, F3, F4, F5, F6, F7>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                                                     RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6,
                                                     RecordCodecBuilder<O, F7> f7) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<F1, F2, F3, F4, F5, F6, F7, O> function) {
            return new RecordCodecBuilder<>(writers(f1, f2, f3, f4, f5, f6, f7),
                    in -> function.apply(f1.reader.apply(in), f2.reader.apply(in), f3.reader.apply(in), f4.reader.apply(in),
                            f5.reader.apply(in), f6.reader.apply(in), f7.reader.apply(in)));
        }
    }
}
