/*
 * Item tint that takes its colour from the spore that a homogeneous spore container built from the
 * stack would transfer, and serialises a configured RGB colour under the key "color".
 */
package me.melrorix.shrooms.data.common;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import javax.annotation.Nullable;

import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.ARGB;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record SporeColor(int color) implements ItemTintSource {

    public static final MapCodec<SporeColor> MAP_CODEC = ExtraCodecs.RGB_COLOR_CODEC.fieldOf("color").xmap(SporeColor::new, SporeColor::color);

    /**
     * Forces full alpha, so a colour decoded by the codec or passed in from code is stored as
     * opaque.
     */
    public SporeColor(int color) {
        this.color = ARGB.opaque(color);
    }

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
        int transferredColor = HomogeneousSporeContainer.from(stack).amountToTransfer().spore.color();
        return Optional.of(transferredColor).orElse(color);
    }

    @Override
    public MapCodec<SporeColor> type() {
        return MAP_CODEC;
    }
}
