package me.melrorix.shrooms;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The common config. Nothing reads a value from it yet, so it holds none.
 */
public class Config {
    public static final ModConfigSpec SPEC = new ModConfigSpec.Builder().build();
}
