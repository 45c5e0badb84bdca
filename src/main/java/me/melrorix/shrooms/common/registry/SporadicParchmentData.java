/*
 * Immutable data component on a parchment stack that tracks a codex entry id, solved and complete
 * flags, the spores stocked so far and the spores required. Each change returns a new record,
 * which the caller must store back on the stack. The required list is requiredStock when it is
 * non-empty; otherwise it is the cost of the codex entry looked up by id. Overloads that take a
 * Level use that fallback, and the no-argument overloads read requiredStock alone.
 */
package me.melrorix.shrooms.common.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeRecord;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record SporadicParchmentData(Identifier id, boolean solved, boolean complete, SporeRecord stock, SporeRecord requiredStock) {
    /**
     * Only id is mandatory; missing flags read as false and missing records as empty.
     */
    public static final Codec<SporadicParchmentData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Identifier.CODEC.fieldOf("id").forGetter(SporadicParchmentData::id),
                    Codec.BOOL.optionalFieldOf("solved", false).forGetter(SporadicParchmentData::solved),
                    Codec.BOOL.optionalFieldOf("complete", false).forGetter(SporadicParchmentData::complete),
                    StorageRegistry.CODEC.optionalFieldOf("stock", SporeRecord.empty()).forGetter(SporadicParchmentData::stock),
                    StorageRegistry.CODEC.optionalFieldOf("requiredStock", SporeRecord.empty()).forGetter(SporadicParchmentData::requiredStock))
            .apply(instance, SporadicParchmentData::new));

    public SporadicParchmentData(Identifier id) {
        this(id, false, false, SporeRecord.empty(), SporeRecord.empty());
    }

    /**
     * Empty when the stack has no parchment component.
     */
    public static Optional<SporadicParchmentData> from(ItemStack itemStack) {
        return Optional.ofNullable(itemStack.get(StorageRegistry.SPORADIC_PARCHMENT_DATA));
    }

    /**
     * An id with no matching codex entry costs nothing.
     */
    public SporeAmount cost(Level level) {
        return CodexEntry.fromId(id, level)
                .map(entry -> new SporeAmount(entry.recipeCost()))
                .orElse(SporeAmount.empty());
    }

    public SporadicParchmentData markSolved() {
        return new SporadicParchmentData(id, true, complete, stock, requiredStock);
    }

    public SporadicParchmentData markSolvedWithCost(SporeAmount cost) {
        return new SporadicParchmentData(id, true, complete, stock, cost.record().copy());
    }

    public SporadicParchmentData completed() {
        return new SporadicParchmentData(id, solved, true, stock, requiredStock);
    }

    public SporadicParchmentData withStock(SporeRecord stock) {
        return new SporadicParchmentData(id, solved, complete, stock, requiredStock);
    }

    public SporadicParchmentData addStock(SporeUnit unit) {
        return withStock(stock.add(unit.spore, unit.amount));
    }

    /**
     * True when nothing is required. Example: required 3 of a spore with 3 stocked passes; 2
     * stocked fails.
     */
    public boolean isStockFull(Level level) {
        for (SporeUnit unit : requiredUnitList(level)) {
            if (stock.forSpore(unit.spore) < unit.amount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for one unit of the first spore that is still short, in list order. Example: 3 required
     * with 1 stocked gives a unit of 1 of that spore.
     */
    public Optional<SporeUnit> nextNeededUnit(Level level) {
        for (SporeUnit unit : requiredUnitList(level)) {
            int current = stock.forSpore(unit.spore);
            if (current < unit.amount) {
                return Optional.of(new SporeUnit(1, unit.spore));
            }
        }
        return Optional.empty();
    }

    public int chargedUnits(Level level) {
        return chargedUnits(requiredUnitList(level));
    }

    public int chargedUnits() {
        return chargedUnits(requiredStock.units());
    }

    /**
     * Each spore counts at most its required amount, so surplus is ignored. Example: 4 required
     * and 6 stocked adds 4.
     */
    private int chargedUnits(Iterable<SporeUnit> requiredUnits) {
        int total = 0;
        for (SporeUnit unit : requiredUnits) {
            total += Math.min(unit.amount, stock.forSpore(unit.spore));
        }
        return total;
    }

    public int requiredUnits(Level level) {
        return requiredUnits(requiredUnitList(level));
    }

    public int requiredUnits() {
        return requiredUnits(requiredStock.units());
    }

    private int requiredUnits(Iterable<SporeUnit> requiredUnits) {
        int total = 0;
        for (SporeUnit unit : requiredUnits) {
            total += unit.amount;
        }
        return total;
    }

    public int stockFor(SporeType spore) {
        return stock.forSpore(spore);
    }

    /**
     * A solved parchment with a fixed cost wins over the live codex cost.
     */
    private Iterable<SporeUnit> requiredUnitList(Level level) {
        if (!requiredStock.units().isEmpty()) {
            return requiredStock.units();
        }
        return cost(level).getUnits();
    }
}
