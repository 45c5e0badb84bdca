// Stand-in for the host class com.mojang.serialization.DynamicOps, written from the shrooms mod's calls.
package com.mojang.serialization;

// The Codec stand-in encodes to a plain Java tree (Map<String, Object>, List<Object>, String, Number,
// Boolean); an ops converts that tree to and from its own format T.
public interface DynamicOps<T> {
    T fromPlain(Object plain);

    Object toPlain(T value);
}
