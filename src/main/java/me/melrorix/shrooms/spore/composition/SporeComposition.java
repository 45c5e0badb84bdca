/*
 * Pairs a registry identifier with a spore amount and serializes the pair through CODEC. CODEC
 * writes the amount's underlying record and wraps the decoded record in a new SporeAmount. adding
 * and taking adjust this instance's amount and return it for chaining, while forItem builds a new
 * composition keyed to an item.
 */
package me.melrorix.shrooms.spore.composition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public record SporeComposition(Identifier id, SporeAmount amount) {
    public static Codec<SporeComposition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("id").forGetter(SporeComposition::id),
            StorageRegistry.CODEC.fieldOf("amount").forGetter(s -> s.amount.record)
    ).apply(i, (id, record) -> new SporeComposition(id, new SporeAmount(record))));

    public static SporeComposition empty(){
        return new SporeComposition(BuiltInRegistries.BLOCK.getKey(Blocks.AIR), SporeAmount.empty());
    }

    public SporeComposition adding(SporeType type){
        // Adds an amount holding exactly one of the type and returns this; add's return value is
        // discarded, so the change takes effect only if add modifies the amount in place.
        this.amount.add(new SporeAmount(SporeRecord.empty().add(type, 1)));
        return this;
    }
    public SporeComposition taking(SporeType type){
        // Mirrors adding with a delta of -1 for the given type.
        this.amount.add(new SporeAmount(SporeRecord.empty().add(type, -1)));
        return this;
    }

    public SporeComposition forItem(ItemStack item) {
        // The key comes from the item's registry id, and the amount is whatever copy() returns for
        // this amount.
        return new SporeComposition(BuiltInRegistries.ITEM.getKey(item.getItem()), this.amount.copy());
    }
}
