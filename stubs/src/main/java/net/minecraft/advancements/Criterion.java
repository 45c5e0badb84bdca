// Stand-in for the host class net.minecraft.advancements.Criterion, written from the shrooms mod's calls.
package net.minecraft.advancements;

public class Criterion<T> {
}
