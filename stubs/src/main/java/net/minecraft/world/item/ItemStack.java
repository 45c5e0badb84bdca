// Stand-in for the host class net.minecraft.world.item.ItemStack, written from the shrooms mod's calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Damage is kept in its own int field beside the component map here, not as a data component as in
 * the game, so component reads never see it.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>(), 0);

    public static final Codec<ItemStack> CODEC = new StackCodec(false);
    public static final Codec<ItemStack> OPTIONAL_CODEC = new StackCodec(true);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components, int damage) {
        this.item = item;
        this.count = count;
        this.components = components;
        this.damage = damage;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>(item.asItem().components), 0);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value());
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player && player.isCreative())) {
            shrink(amount);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 1 : item.maxStackSize;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        // Only the lower bound is clamped here, while the game also caps damage at the item's
        // maximum.
        this.damage = Math.max(0, damage);
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        int max = getItem().getMaxDamage(this);
        if (max <= 0) {
            return;
        }
        // No Unbreaking reduction, creative exemption or break event here, unlike the game.
        setDamageValue(damage + amount);
        if (damage >= max) {
            shrink(1);
            damage = 0;
        }
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components), damage);
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = isEmpty() ? EMPTY : copy();
        if (copy != EMPTY) {
            copy.setCount(count);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<T>> type, T defaultValue) {
        return getOrDefault(type.get(), defaultValue);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public boolean has(Supplier<? extends DataComponentType<?>> type) {
        return has(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    public <T> T set(Supplier<? extends DataComponentType<T>> type, T value) {
        return set(type.get(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) {
        return remove(type.get());
    }

    public boolean makesPiglinsNeutral(LivingEntity wearer) {
        // Always false here, so golden armor never calms piglins, unlike the game's check.
        return false;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        return customName != null ? customName : getItem().getName(this);
    }

    public Component getStyledHoverName() {
        // No rarity color, and no italics for custom names, here, unlike the game.
        return getHoverName();
    }

    public Component getDisplayName() {
        // Only adds brackets, while the game also colors this by rarity and adds a hover event
        // showing the item.
        return Component.literal("[").append(getHoverName()).append("]");
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.damage == b.damage
                && (a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components));
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }

    private record StackCodec(boolean allowEmpty) implements Codec<ItemStack> {
        @Override
        public Object toPlain(ItemStack stack) {
            Map<String, Object> out = new LinkedHashMap<>();
            if (stack.isEmpty()) {
                if (!allowEmpty) {
                    throw new IllegalArgumentException("Empty ItemStack not allowed");
                }
                return out;
            }
            out.put("id", Identifier.CODEC.toPlain(BuiltInRegistries.ITEM.getKey(stack.item)));
            out.put("count", stack.count);
            if (stack.damage != 0) {
                // Written as a top-level field here, while the game's codec carries damage inside
                // the components patch.
                out.put("damage", stack.damage);
            }
            Map<String, Object> patch = new LinkedHashMap<>();
            stack.components.forEach((type, value) -> {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id != null && type.codec() != null && !Objects.equals(value, stack.item.components.get(type))) {
                    patch.put(id.toString(), encode(type, value));
                }
            });
            stack.item.components.keySet().forEach(type -> {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id != null && !stack.components.containsKey(type)) {
                    patch.put("!" + id, new LinkedHashMap<String, Object>());
                }
            });
            if (!patch.isEmpty()) {
                out.put("components", patch);
            }
            return out;
        }

        @Override
        public ItemStack fromPlain(Object plain) {
            if (!(plain instanceof Map<?, ?> map)) {
                throw new IllegalArgumentException("Not an ItemStack: " + plain);
            }
            if (map.get("id") == null) {
                if (allowEmpty) {
                    return EMPTY;
                }
                throw new IllegalArgumentException("ItemStack without id: " + plain);
            }
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.CODEC.fromPlain(map.get("id")));
            // Any number is taken as the count here, while the game's codec rejects counts outside
            // 1 to 99.
            int count = map.get("count") instanceof Number number ? number.intValue() : 1;
            ItemStack stack = new ItemStack(item, count);
            if (map.get("damage") instanceof Number number) {
                stack.damage = number.intValue();
            }
            if (map.get("components") instanceof Map<?, ?> patch) {
                patch.forEach((key, value) -> {
                    String name = String.valueOf(key);
                    boolean removed = name.startsWith("!");
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.CODEC.fromPlain(removed ? name.substring(1) : name));
                    if (type == null) {
                        throw new IllegalArgumentException("Unknown component type: " + name);
                    }
                    if (removed) {
                        stack.components.remove(type);
                    } else {
                        stack.components.put(type, type.codec().fromPlain(value));
                    }
                });
            }
            return stack;
        }

        @SuppressWarnings("unchecked")
        private static <T> Object encode(DataComponentType<T> type, Object value) {
            return type.codec().toPlain((T) value);
        }
    }
}
