// Stand-in for the host class net.minecraft.util.context.ContextMap, written from the shrooms mod's calls.
package net.minecraft.util.context;

public class ContextMap {
}
