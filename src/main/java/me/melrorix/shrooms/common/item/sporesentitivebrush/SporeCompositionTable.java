/*
 * Maps blocks, items, entities and related objects to a registry id, then looks up a spore
 * composition for that id from data attached to registry entries. `idFor` reduces its argument
 * step by step: item entity to stack to item, entity to type to spawn egg item, block entity to
 * state to block to block item. It returns the item key where it can, the block key for blocks
 * without an item, and null otherwise. `forType` looks the id up in the entity-type, block and
 * item registries. It prefers entity data, then block data, then item data.
 */
package me.melrorix.shrooms.common.item.sporesentitivebrush;

import java.util.Optional;

import me.melrorix.shrooms.CommonRegistrationHandler;
import me.melrorix.shrooms.spore.SporeAmount;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SporeCompositionTable {


    public static Identifier idFor(Object thing) {
        if (thing instanceof ItemEntity ie) {
            return idFor(ie.getItem());
        }
        if (thing instanceof Entity en) {
            return idFor(en.getType());
        }
        // An entity type without a spawn egg matches none of the later checks, so `idFor` returns
        // null for it.
        if (thing instanceof EntityType<?> type && getSpawnEgg(type).isPresent()) {
            return idFor(getSpawnEgg(type).orElseThrow().value());
        }

        if (thing instanceof ItemStack ee) {
            return idFor(ee.getItem());
        }

        if (thing instanceof Item item) {
            return BuiltInRegistries.ITEM.getKey(item);
        }
        if (thing instanceof BlockEntity be) {
            return idFor(be.getBlockState());
        }
        if (thing instanceof BlockState s) {
            return idFor(s.getBlock());
        }

        // A block whose `asItem()` gives an empty stack has no usable item, so its block key is
        // returned instead.
        if (thing instanceof Block b && !new ItemStack(b.asItem()).isEmpty()) {
            return idFor(b.asItem());
        }
            if (thing instanceof Block b) {
            return BuiltInRegistries.BLOCK.getKey(b);
        }
        return null;
    }

    /**
     * Unlike the overload taking an object, this one passes the id straight to `forType` with no
     * null check.
     */
    public static SporeAmount compositionOf(Identifier id) {
        var table = new SporeCompositionTable();
        return table.forType(id);
    }

    public static SporeAmount compositionOf(Object something) {
        Identifier id = idFor(something);

        if(id == null){
            return SporeAmount.empty();
        }

        var table = new SporeCompositionTable();

        return table.forType(id);
    }


    private SporeAmount forType(Identifier type) {


        SporeAmount fromEntity = BuiltInRegistries.ENTITY_TYPE.get(type)
                .map(h -> h.getData(CommonRegistrationHandler.ENTITY_SPORE_COMPOSITION_DATA))
                .orElse(null);

        SporeAmount fromBlock = BuiltInRegistries.BLOCK
                .wrapAsHolder(BuiltInRegistries.BLOCK.getValue(type))
                .getData(CommonRegistrationHandler.BLOCK_SPORE_COMPOSITION_DATA);

        // If the id names an entity type with a spawn egg, the egg item's data is used. Otherwise
        // the item registered under the same id is used.
        SporeAmount fromItem = BuiltInRegistries.ENTITY_TYPE.get(type)
                .flatMap(t -> getSpawnEgg(t.value()).map(Holder::value))
                .orElse(BuiltInRegistries.ITEM.getValue(type))
                .builtInRegistryHolder()
                .getData(CommonRegistrationHandler.ITEM_SPORE_COMPOSITION_DATA);
        // Entity data wins over block data, and block data over item data. If all three are null,
        // the result is null, which the brush treats as silent.
        return Optional.ofNullable(fromEntity).or(() -> Optional.ofNullable(fromBlock)).orElse(fromItem);
    }


	private static Optional<Holder<Item>> getSpawnEgg(EntityType<?> type) {
		return SpawnEggItem.byId(type);
	}

}
