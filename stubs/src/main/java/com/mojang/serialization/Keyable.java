// Stand-in for the host class com.mojang.serialization.Keyable, written from the shrooms mod's calls.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface Keyable {
    Stream<String> keys();
}
