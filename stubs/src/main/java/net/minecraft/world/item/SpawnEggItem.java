// Stand-in for the host class net.minecraft.world.item.SpawnEggItem, written from the shrooms mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_TYPE = new HashMap<>();

    public SpawnEggItem(EntityType<?> type, Item.Properties properties) {
        super(properties);
        BY_TYPE.put(type, this);
    }

    public static Optional<Holder<Item>> byId(EntityType<?> type) {
        return Optional.ofNullable(BY_TYPE.get(type)).map(BuiltInRegistries.ITEM::wrapAsHolder);
    }
}
