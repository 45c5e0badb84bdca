// Stand-in for the host class net.minecraft.world.entity.LivingEntity, written from the shrooms mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Brain<?> brain;
    private float health;
    private LivingEntity lastHurtByMob;
    private InteractionHand usedItemHand;
    private int useItemRemaining;
    public InteractionHand swingingArm;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.brain = brainProvider().makeBrain(this);
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute gets an instance on first use, seeded from the type's defaults, unlike
        // Minecraft, which returns null for an attribute the entity's map lacks.
        return attributes.computeIfAbsent(attribute, key -> {
            AttributeInstance instance = new AttributeInstance(key);
            AttributeSupplier supplier = DefaultAttributes.getSupplier(getType());
            Double base = supplier == null ? null : supplier.baseValue(key);
            if (base != null) {
                instance.setBaseValue(base);
            }
            return instance;
        });
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    /**
     * Pose and scale are ignored, while Minecraft sizes the box by pose and scale.
     */
    public EntityDimensions getDimensions(Pose pose) {
        return getType().getDimensions();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // There is no armor, invulnerability time, event or death handling, so health just drops.
        if (isDeadOrDying() || amount <= 0) {
            return false;
        }
        setHealth(health - amount);
        return true;
    }

    public void kill(ServerLevel level) {
        // Health is zeroed and the entity removed directly; Minecraft deals generic-kill damage so
        // the normal death path runs.
        setHealth(0);
        remove(RemovalReason.KILLED);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Each call appends, with no merging of effects of the same type, and getEffect returns
        // the newest. Minecraft keeps one instance per effect.
        return effects.add(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.reversed().stream().filter(instance -> instance.getEffect().equals(effect)).findFirst().orElse(null);
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    protected Brain.Provider<?> brainProvider() {
        return Brain.provider(List.of(), List.of(), entity -> List.of());
    }

    public Brain<?> getBrain() {
        return brain;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public boolean isHolding(Predicate<ItemStack> predicate) {
        return predicate.test(getMainHandItem()) || predicate.test(getOffhandItem());
    }

    public boolean canPickUpLoot() {
        return false;
    }

    public boolean isHolding(Item item) {
        return isHolding(stack -> stack.is(item));
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public void swing(InteractionHand hand) {
        this.swingingArm = hand;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && usedItemHand == null) {
            this.usedItemHand = hand;
            this.useItemRemaining = stack.getItem().getUseDuration(stack, this);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (usedItemHand == null) {
            return;
        }
        ItemStack stack = getItemInHand(usedItemHand);
        if (stack.isEmpty()) {
            usedItemHand = null;
            return;
        }
        stack.getItem().onUseTick(level(), this, stack, useItemRemaining);
        if (--useItemRemaining <= 0) {
            InteractionHand hand = usedItemHand;
            usedItemHand = null;
            setItemInHand(hand, stack.getItem().finishUsingItem(stack, level(), this));
        }
    }

    public void releaseUsingItem() {
        if (usedItemHand != null) {
            ItemStack stack = getItemInHand(usedItemHand);
            stack.getItem().releaseUsing(stack, level(), this, useItemRemaining);
        }
        this.usedItemHand = null;
        this.useItemRemaining = 0;
    }

    public boolean isUsingItem() {
        return usedItemHand != null && !getItemInHand(usedItemHand).isEmpty();
    }

    public ItemStack getUseItem() {
        return usedItemHand == null ? ItemStack.EMPTY : getItemInHand(usedItemHand);
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand == null ? InteractionHand.MAIN_HAND : usedItemHand;
    }
}
