/*
 * Client item tint that colours a stack by the predominant fundamental spore of the spore type
 * stored on it, looked up through one shared composition registry.
 */
package me.melrorix.shrooms.data.common;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;

import javax.annotation.Nullable;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.composition.SporeCompositionRegistry;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class PredominantPrimalSporeColor implements ItemTintSource {

    /**
     * The tint has no fields, so the codec encodes nothing and decodes to a new instance.
     */
    public static final MapCodec<PredominantPrimalSporeColor> MAP_CODEC = MapCodec.unit(PredominantPrimalSporeColor::new);

    private static final SporeCompositionRegistry COMPOSITIONS = SporeCompositionRegistry.shrooms(new ArrayList<>());

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
        // A stack without the spore data component is treated as SporeType.NONE, and the returned
        // colour has its alpha forced to fully opaque.
        SporeType recordedType = stack.getOrDefault(StorageRegistry.sporeDataComponent, SporeType.NONE);
        return ARGB.opaque(COMPOSITIONS.predominantFundamentalSpore(recordedType).color());
    }

    @Override
    public MapCodec<PredominantPrimalSporeColor> type() {
        return MAP_CODEC;
    }
}
