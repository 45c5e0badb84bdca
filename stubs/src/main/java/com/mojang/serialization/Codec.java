// Stand-in for the host class com.mojang.serialization.Codec, written from the shrooms mod's calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public interface Codec<A> {
    // Own bridge: a codec turns its value into a plain tree (see DynamicOps) and back;
    // fromPlain throws IllegalArgumentException when the tree does not fit.
    Object toPlain(A value);

    A fromPlain(Object plain);

    Codec<Integer> INT = plain("Integer", v -> v, p -> ((Number) p).intValue());
    Codec<Long> LONG = plain("Long", v -> v, p -> ((Number) p).longValue());
    Codec<Double> DOUBLE = plain("Double", v -> v, p -> ((Number) p).doubleValue());
    Codec<String> STRING = plain("String", v -> v, p -> (String) p);
    Codec<Boolean> BOOL = plain("Boolean", v -> v, p -> (Boolean) p);

    private static <A> Codec<A> plain(String type, Function<A, Object> to, Function<Object, A> from) {
        return new Codec<>() {
            @Override
            public Object toPlain(A value) {
                return to.apply(value);
            }

            @Override
            public A fromPlain(Object plain) {
                try {
                    return from.apply(plain);
                } catch (ClassCastException | NullPointerException e) {
                    throw new IllegalArgumentException("Not a " + type + ": " + plain);
                }
            }
        };
    }

    /**
     * Any RuntimeException thrown while encoding turns into an error result here; DataFixerUpper's
     * encodeStart returns only the errors its codecs report and lets thrown exceptions propagate.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromPlain(toPlain(value)));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Encoding failed: " + e.getMessage());
        }
    }

    /**
     * Likewise any RuntimeException from decoding becomes an error result here, whereas
     * DataFixerUpper's parse lets it escape to the caller.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(fromPlain(ops.toPlain(input)));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Decoding failed: " + e.getMessage());
        }
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public void encodeInto(A value, Map<String, Object> out) {
                out.put(name, self.toPlain(value));
            }

            @Override
            public A decodeFrom(Map<String, Object> in) {
                if (!in.containsKey(name)) throw new IllegalArgumentException("No key " + name);
                return self.fromPlain(in.get(name));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name, this, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalField(name, this, false).xmap(o -> o.orElse(defaultValue),
                v -> Objects.equals(v, defaultValue) ? Optional.empty() : Optional.of(v));
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return plain("Object", (S s) -> self.toPlain(from.apply(s)), p -> to.apply(self.fromPlain(p)));
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return plain("List", (List<E> l) -> l.stream().map(element::toPlain).collect(Collectors.toList()),
                p -> {
                    List<E> out = new ArrayList<>();
                    for (Object o : (List<?>) p) out.add(element.fromPlain(o));
                    return out;
                });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return plain("Map", (Map<K, V> m) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put((String) key.toPlain(k), value.toPlain(v)));
            return out;
        }, p -> {
            Map<K, V> out = new LinkedHashMap<>();
            ((Map<?, ?>) p).forEach((k, v) -> out.put(key.fromPlain(k), value.fromPlain(v)));
            return out;
        });
    }

    static <K, V> Codec<Map<K, V>> simpleMap(Codec<K> key, Codec<V> value, Keyable keys) {
        Codec<Map<K, V>> all = unboundedMap(key, value);
        return plain("Map", all::toPlain, p -> {
            List<String> allowed = keys.keys().toList();
            Map<String, Object> kept = new LinkedHashMap<>();
            ((Map<?, ?>) p).forEach((k, v) -> {
                if (allowed.contains(String.valueOf(k))) kept.put(String.valueOf(k), v);
            });
            return all.fromPlain(kept);
        });
    }

    static <F> MapCodec<Optional<F>> optionalField(String name, Codec<F> codec, boolean lenient) {
        return new MapCodec<>() {
            @Override
            public void encodeInto(Optional<F> value, Map<String, Object> out) {
                value.ifPresent(v -> out.put(name, codec.toPlain(v)));
            }

            @Override
            public Optional<F> decodeFrom(Map<String, Object> in) {
                if (in.get(name) == null) return Optional.empty();
                try {
                    return Optional.of(codec.fromPlain(in.get(name)));
                } catch (IllegalArgumentException e) {
                    if (lenient) return Optional.empty();
                    throw e;
                }
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return plain("Integer", v -> v, p -> {
            int v = ((Number) p).intValue();
            if (v < min || v > max) throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
            return v;
        });
    }
}
