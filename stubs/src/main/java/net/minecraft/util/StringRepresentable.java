// Stand-in for the host class net.minecraft.util.StringRepresentable, written from the shrooms mod's calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Keyable;
import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static Keyable keys(StringRepresentable[] values) {
        return () -> Arrays.stream(values).map(StringRepresentable::getSerializedName);
    }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final E[] values;

        EnumCodec(E[] values) {
            this.values = values;
        }

        @Override
        public Object toPlain(E value) {
            return value.getSerializedName();
        }

        @Override
        public E fromPlain(Object plain) {
            for (E e : values) {
                if (e.getSerializedName().equals(plain)) return e;
            }
            // Throws here, where the real codec returns an error result.
            throw new IllegalArgumentException("Unknown element name: " + plain);
        }
    }
}
