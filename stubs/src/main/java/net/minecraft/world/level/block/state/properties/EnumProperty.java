// Stand-in for the host class net.minecraft.world.level.block.state.properties.EnumProperty, written from the shrooms mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Accepts any enum, unlike the public class, which requires StringRepresentable.
 */
public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    private EnumProperty(String name, Class<T> type) {
        super(name);
        this.values = List.of(type.getEnumConstants());
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }

    @Override
    public List<T> getPossibleValues() {
        return values;
    }
}
