// Stand-in for the host class com.mojang.datafixers.kinds.K1, written from the shrooms mod's calls.
package com.mojang.datafixers.kinds;

public interface K1 {
}
