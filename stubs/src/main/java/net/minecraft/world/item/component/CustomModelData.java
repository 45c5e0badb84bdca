// Stand-in for the host class net.minecraft.world.item.component.CustomModelData, written from the shrooms mod's calls.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
}
