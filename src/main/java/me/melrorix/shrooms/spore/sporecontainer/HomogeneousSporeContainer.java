/*
 * Static helpers that give single-type SporeContainer views of item stacks and block entities, and
 * that build flask item stacks. A filled flask is made by creating the stack and then adding a
 * unit through its item-stack view, which writes the spore and amount into the stack's data
 * components.
 */
package me.melrorix.shrooms.spore.sporecontainer;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.SporeContainer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface HomogeneousSporeContainer {
    static SporeContainer from(ItemStack itemStack) {
        return new ItemStackSingleSporeTypeContainer(itemStack);
    }

    static SporeContainer from(BlockEntity container) {
        // A block entity that is itself a SporeContainer is returned as is; any other block entity
        // gets a container that ignores every write.
        if (container instanceof SporeContainer homogeneousSporeContainer) {
            return homogeneousSporeContainer;
        }
        return new NoopSingleSporeTypeContainer();
    }

    static ItemStack filledFlaskOfType(SporeType source) {
        // A filled flask holds 8 of the given spore.
        final var amount = new SporeUnit(8, source);
        return of(amount);
    }

    static ItemStack emptyFlask() {
        return new ItemStack(ItemsRegistry.EMPTY_SPORE_FLASK.get());
    }

    static ItemStack of(SporeUnit sporeUnit) {
        final var stack = new ItemStack(ItemsRegistry.SPORE_FLASK.get());
        // The view works on the new stack in place, so the returned stack already carries the
        // added unit.
        from(stack).add(sporeUnit);
        return stack;
    }
}
