// Stand-in for the host class net.minecraft.client.color.item.CustomModelDataSource, written from the shrooms mod's calls.
package net.minecraft.client.color.item;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

public record CustomModelDataSource(int index, int defaultColor) implements ItemTintSource {
    private static final MapCodec<CustomModelDataSource> MAP_CODEC = new MapCodec<>() {
        @Override
        public void encodeInto(CustomModelDataSource value, Map<String, Object> out) {
            out.put("index", value.index());
            out.put("default", value.defaultColor());
        }

        @Override
        public CustomModelDataSource decodeFrom(Map<String, Object> in) {
            // A missing key here throws NullPointerException, while Minecraft's codec lets index
            // default to 0.
            return new CustomModelDataSource(((Number) in.get("index")).intValue(), ((Number) in.get("default")).intValue());
        }
    };

    @Override
    public int calculate(ItemStack stack, ClientLevel level, LivingEntity entity) {
        CustomModelData data = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (data != null && index >= 0 && index < data.colors().size()) {
            return ARGB.opaque(data.colors().get(index));
        }
        return defaultColor;
    }

    @Override
    public MapCodec<CustomModelDataSource> type() {
        return MAP_CODEC;
    }
}
