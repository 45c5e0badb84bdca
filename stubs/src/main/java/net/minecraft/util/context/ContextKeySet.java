// Stand-in for the host class net.minecraft.util.context.ContextKeySet, written from the shrooms mod's calls.
package net.minecraft.util.context;

public class ContextKeySet {
}
