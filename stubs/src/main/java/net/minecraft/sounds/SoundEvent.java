// Stand-in for the host class net.minecraft.sounds.SoundEvent, written from the shrooms mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
