// Stand-in for the host class net.neoforged.neoforge.common.ModConfigSpec, written from the shrooms mod's calls.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}
