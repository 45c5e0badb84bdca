// Stand-in for the host class net.minecraft.nbt.Tag, written from the shrooms mod's calls.
package net.minecraft.nbt;

public interface Tag {
}
