/*
 * Runs a hyphae rune entity through a small state machine, one step per tick, stored in
 * entity.runicState as a HyphaeRuneEntity.State. An entity with no state is set to idle. From idle
 * it moves to deciding once Ritual.matchingCatalyst finds a ritual for the stack in slot 14.
 * Deciding goes to digesting when this entity already holds the ritual's spore units and catalyst,
 * and to drawing otherwise. Drawing pulls one spore unit from a nearby rune and returns to
 * deciding. Digesting performs the ritual, then either returns to idle with slot 14 emptied or
 * goes back to deciding.
 */
package me.melrorix.shrooms.ritual.hyphae;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.ritual.Ritual;
import me.melrorix.shrooms.ritual.RuneAlphabet;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MindHiveRune implements RuneAlphabet.Rune {

    private static final String MIND_HIVE= "Mind Hive";
    private static final String IDLE_STATE = "mind_hive:idle";
    private static final String RITUAL_DECIDING_STATE = "mind_hive:ritual_deciding";
    private static final String RITUAL_DRAWING_STATE = "mind_hive:ritual_digesting";
    private static final String RITUAL_DIGESTING_INPUT_STATE = "mind_hive:ritual_digested";
    /**
     * One shared Optional instance, assigned by transform to every entity that has no state yet.
     */
    private static final Optional<HyphaeRuneEntity.State> RUNE_IDLE_STATE = Optional.of(new HyphaeRuneEntity.State(null, IDLE_STATE, MIND_HIVE));

    @Override
    public boolean tick(HyphaeRuneEntity entity) {
        // A present state is advanced by tickState. An empty state is only initialized to idle, so
        // the first tick always reports false.
        return entity.runicState
                .map(state -> tickState(entity, state))
                .orElseGet(() -> {
                    transform(entity);
                    return false;
                });
    }

    private boolean tickState(HyphaeRuneEntity entity, HyphaeRuneEntity.State state){
        HyphaeRuneEntity.State newState = null;
        // Looked up on every tick, whatever the state, and may be null. This fresh value, not the
        // reference stored in the state, is what deciding, drawing and digesting receive.
        Identifier ritual = Ritual.matchingCatalyst(entity.inventory.getStackInSlot(14));
        switch(state.currentState()){
            case IDLE_STATE -> newState = checkRecipe(entity);
            case RITUAL_DECIDING_STATE -> newState = decide(entity, ritual);
            // Moves at most one unit per tick, then goes back through deciding so the recipe is
            // checked again before the next draw.
            case RITUAL_DRAWING_STATE -> {
                drawSpores(entity);
                newState = new HyphaeRuneEntity.State(ritual, RITUAL_DECIDING_STATE, MIND_HIVE);
            }
            case RITUAL_DIGESTING_INPUT_STATE -> newState = digest(entity, ritual);
            // Any currentState outside the four constants ends the tick with this exception.
            default -> throw new IllegalStateException("Unknown state "+state.currentState());
        }
        entity.runicState = Optional.of(newState);
        // True for every state except idle, including a rune that stays idle because no catalyst
        // matched.
        return !IDLE_STATE.equals(newState.currentState());
    }

    private HyphaeRuneEntity.State digest(HyphaeRuneEntity entity, Identifier ritualReference){
        Ritual ritual = Ritual.forReference(ritualReference);
        // Only the error half of the result decides the next state.
        Pair<ItemStack, Ritual.Error> result = ritual.perform(entity);
        Ritual.Error error = result.getB();
        // On success the catalyst slot is cleared and the ritual reference is dropped. On error
        // the same reference goes back to deciding, so the ritual is tried again on later ticks.
        if (error == null){
            entity.inventory.setStackInSlot(14, ItemStack.EMPTY);
            return new HyphaeRuneEntity.State(null, IDLE_STATE, MIND_HIVE);
        }else{
            return new HyphaeRuneEntity.State(ritualReference, RITUAL_DECIDING_STATE, MIND_HIVE);
        }
    }

    private HyphaeRuneEntity.State decide(HyphaeRuneEntity entity, Identifier ritual){
        // Checked first, so once this entity holds enough spores it digests even if neighbours
        // still have spores to give.
        if (hasDrawnSpores(entity, ritual)){
            return new HyphaeRuneEntity.State(ritual, RITUAL_DIGESTING_INPUT_STATE, MIND_HIVE);
        }else if(hasSporesAvailable(entity)){
            return new HyphaeRuneEntity.State(ritual, RITUAL_DRAWING_STATE, MIND_HIVE);
        }else if(hasDigestedInput(entity)){
        }
        // Reached when neither check above returns, so the rune keeps drawing even when no
        // neighbour has spores.
        return new HyphaeRuneEntity.State(ritual, RITUAL_DRAWING_STATE, MIND_HIVE);
    }

    public boolean hasDrawnSpores(HyphaeRuneEntity entity, Identifier ritualReference){
        // Counts only this entity's own storage: units with a positive amount, excluding COGNITION
        // spores.
        SporeAmount actualAmount = SporeAmount.heterogeneous(entity.storage.units().stream()
                .filter(i -> i.amount > 0 && i.spore != SporeType.COGNITION).toList());
        Item input = Ritual.inputFor(ritualReference).catalyst();
        List<SporeAmount> expectedAmount = Ritual.inputFor(ritualReference).units();
        for (SporeAmount amount : expectedAmount){
            // Every expected unit must be contained. With an empty expected list, only the
            // catalyst comparison below decides.
            if(!actualAmount.contains(amount)) return false;
        }
        // Compares item types only, so the stack size in slot 14 plays no part.
        return input.equals(entity.inventory.getStackInSlot(14).getItem());
    }

    private boolean hasDigestedInput(HyphaeRuneEntity entity){
        return getEntities(entity).allMatch(e -> e.storage.units().isEmpty());
    }

    private boolean hasSporesAvailable(HyphaeRuneEntity entity){
        Stream<HyphaeRuneEntity> runes = getEntities(entity);
        for (HyphaeRuneEntity rune : runes.toList()){
            // Returns true at the first neighbour whose storage has any units, and false if no
            // rune in range has units.
            if (rune.storage.units().isEmpty()) continue;
            return true;
        }
        return false;
    }

    private void drawSpores(HyphaeRuneEntity entity){
        Stream<HyphaeRuneEntity> runes = getEntities(entity);
        for (HyphaeRuneEntity rune : runes.toList()){
            if (rune.storage.units().isEmpty()) continue;
            // findAny picks an arbitrary unit from the first non-empty neighbour in scan order. It
            // is removed there, added here, and both entities are synced.
            rune.storage.units().stream().findAny().ifPresent(unit ->
            {
                rune.storage.take(unit);
                entity.storage.add(unit);
                rune.sync();
                entity.sync();
            });
            // Stops after the first neighbour with units, so one call moves at most one unit.
            break;
        }
    }

    private HyphaeRuneEntity.State checkRecipe(HyphaeRuneEntity entity) {
        List<SporeAmount> amounts = getEntities(entity).map(o -> SporeAmount.heterogeneous(o.storage.units())).toList();
        ItemStack catalyst = entity.inventory.getStackInSlot(14);
        var ritual = Ritual.matchingCatalyst(catalyst);
        // With no matching catalyst the current state, idle, is kept. runicState is present here
        // because tickState only runs from the map in tick.
        if (ritual == null) return entity.runicState.get();
        return new HyphaeRuneEntity.State(ritual, RITUAL_DECIDING_STATE, MIND_HIVE);
    }

    private Stream<HyphaeRuneEntity> getEntities(HyphaeRuneEntity entity){
        Vec3 corner = Vec3.atLowerCornerOf(entity.getBlockPos());
        // A zero-size box at the block's lower corner, grown 3 blocks on x and z and 1 block on y.
        // betweenClosed then covers a 7 by 3 by 7 block area, 147 positions.
        AABB aabb = new AABB(corner, corner).inflate(3d, 1d, 3d);
        Iterator<BlockPos> range = BlockPos.betweenClosed(aabb).iterator();
        // Wraps the position iterator in a lazy stream that ends when the iterator runs out.
        // Positions without a hyphae rune block entity are dropped, and so is the entity itself.
        // Each call scans again from the start.
        return Stream.generate(() -> null).takeWhile(i -> range.hasNext())
                .map(i -> range.next())
                .filter(i -> i != null)
                .map(i -> entity.getLevel().getBlockEntity(i, BlockRegistry.Hyphae_RUNE_ENTITY.get()))
                .filter(i -> i.isPresent()).map(Optional::get)
                .filter(i -> !i.equals(entity));
    }

    private void transform(HyphaeRuneEntity entity){
        entity.runicState = RUNE_IDLE_STATE;
    }

}
