/*
 * Stores a snapshot of a living mob, called juice, in a cactus stack's custom data. Eating the
 * stack morphs the player into that mob, and eating one without juice clears any morph. drawJuice
 * writes the snapshot and getJuice reads it. On eating, setMorph copies the snapshot into the
 * player's MORPH_STATE attachment along with the mob's size and some base movement attributes.
 * MorphUtil reads that attachment to report whether the player is morphed, into what, and at what
 * size.
 */
package me.melrorix.shrooms.common.item;

import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public class MorphicCactusItem extends Item {

    /**
     * The key under which the snapshot sits inside the stack's custom data.
     */
    private static final String JUICE_ROOT = "MorphicCactusJuice";

    /**
     * Keys inside the snapshot and morph state. entity_type sits beside the mob's own saved
     * fields, and active, width, height, eye_height and three attribute values are added by
     * setMorph.
     */
    public static class MorphKeys {
        public static final String TAG_ENTITY_TYPE = "entity_type";
        public static final String TAG_ACTIVE = "active";
        public static final String TAG_WIDTH = "width";
        public static final String TAG_HEIGHT = "height";
        public static final String TAG_EYE_HEIGHT = "eye_height";
        public static final String TAG_MOVEMENT_SPEED = "movement_speed";
        public static final String TAG_FLYING_SPEED = "flying_speed";
        public static final String TAG_JUMP_STRENGTH = "jump_strength";
        public static final String TAG_MOVEMENT_EFFICIENCY = "movement_efficiency";
        public static final String TAG_WATER_MOVEMENT_EFFICIENCY = "water_movement_efficiency";
    }

    public static class MorphUtil {
        /**
         * Returns false when there is no attachment or it has no active flag.
         */
        public static boolean isMorphed(Player player) {
            return player.getExistingData(StorageRegistry.MORPH_STATE)
                    .flatMap(tag -> tag.getBoolean(MorphKeys.TAG_ACTIVE))
                    .orElse(false);
        }

        /**
         * Returns null when there is no attachment, or the id is empty, unparseable or not a
         * registered entity type.
         */
        public static EntityType<?> getMorphedType(Player player) {
            return player.getExistingData(StorageRegistry.MORPH_STATE)
                    .flatMap(tag -> tag.getString(MorphKeys.TAG_ENTITY_TYPE))
                    .filter(id -> !id.isEmpty())
                    .flatMap(id -> Optional.ofNullable(Identifier.tryParse(id)))
                    .flatMap(BuiltInRegistries.ENTITY_TYPE::getOptional)
                    .orElse(null);
        }

        /**
         * Empty unless all three floats are present. setMorph writes them only when it can build a
         * living dummy, so a morph of an unknown or non-living type has no dimensions here.
         */
        public static Optional<EntityDimensions> getMorphedDimensions(Player player) {
            return player.getExistingData(StorageRegistry.MORPH_STATE).flatMap(root -> {
                var width = root.getFloat(MorphKeys.TAG_WIDTH);
                var height = root.getFloat(MorphKeys.TAG_HEIGHT);
                var eyeHeight = root.getFloat(MorphKeys.TAG_EYE_HEIGHT);
                if (width.isEmpty() || height.isEmpty() || eyeHeight.isEmpty()) return Optional.empty();

                return Optional.of(EntityDimensions.scalable(width.get(), height.get())
                        .withEyeHeight(eyeHeight.get()));
            });
        }

    /**
     * Works on a copy, so the caller's tag is left unchanged. The dummy is created with the LOAD
     * reason and loaded from the snapshot, so its size follows the saved state. Its dimensions at
     * its current pose and three base attributes are then recorded in the tag.
     */
    public static void setMorph(Player player, CompoundTag capturedMob) {
            var root = capturedMob.copy();
            root.putBoolean(MorphKeys.TAG_ACTIVE, true);
            var type = getType(root);
            if (type != null
                    && type.create(player.level(), EntitySpawnReason.LOAD)
                            instanceof LivingEntity dummy) {
                dummy.load(TagValueInput.create(
                        ProblemReporter.DISCARDING,
                        player.registryAccess(),
                        root));
                var dimensions = dummy.getDimensions(dummy.getPose());
                root.putFloat(MorphKeys.TAG_WIDTH, dimensions.width());
                root.putFloat(MorphKeys.TAG_HEIGHT, dimensions.height());
                root.putFloat(MorphKeys.TAG_EYE_HEIGHT, dimensions.eyeHeight());
                copyBaseAttribute(dummy, root, Attributes.JUMP_STRENGTH, MorphKeys.TAG_JUMP_STRENGTH);
                copyBaseAttribute(dummy, root, Attributes.MOVEMENT_EFFICIENCY, MorphKeys.TAG_MOVEMENT_EFFICIENCY);
                copyBaseAttribute(
                        dummy,
                        root,
                        Attributes.WATER_MOVEMENT_EFFICIENCY,
                        MorphKeys.TAG_WATER_MOVEMENT_EFFICIENCY);
            }
            // The attachment is stored before the attributes are applied and the dimensions
            // refreshed, so the new bounding box uses the stored sizes.
            player.setData(StorageRegistry.MORPH_STATE, root);
            var movementSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);
            // The morph sets the movement speed base to 0.7, and clearMorph sets it back to 0.1.
            if (movementSpeed != null) movementSpeed.setBaseValue(0.7D);
            applyPhysicalAttributes(player, root);
            player.refreshDimensions();
        }

        /**
         * Removes the attachment, puts movement speed back to 0.1 and the other attributes back to
         * their defaults, then refreshes the bounding box.
         */
        public static void clearMorph(Player player) {
            player.removeData(StorageRegistry.MORPH_STATE);
            resetBaseAttribute(player, Attributes.MOVEMENT_SPEED, 0.1D);
            resetBaseAttribute(player, Attributes.FLYING_SPEED);
            resetBaseAttribute(player, Attributes.JUMP_STRENGTH);
            resetBaseAttribute(player, Attributes.MOVEMENT_EFFICIENCY);
            resetBaseAttribute(player, Attributes.WATER_MOVEMENT_EFFICIENCY);
            player.refreshDimensions();
        }

    /**
     * Applies only jump strength and the two movement efficiencies from the tag. Flying and
     * movement speed are not touched here.
     */
    public static void applyPhysicalAttributes(Player player, CompoundTag root) {
            applyBaseAttribute(player, root, Attributes.JUMP_STRENGTH, MorphKeys.TAG_JUMP_STRENGTH);
            applyBaseAttribute(player, root, Attributes.MOVEMENT_EFFICIENCY, MorphKeys.TAG_MOVEMENT_EFFICIENCY);
            applyBaseAttribute(
                    player,
                    root,
                    Attributes.WATER_MOVEMENT_EFFICIENCY,
                    MorphKeys.TAG_WATER_MOVEMENT_EFFICIENCY);
        }

        private static void copyBaseAttribute(LivingEntity entity, CompoundTag root, Holder<Attribute> attribute, String key) {
            var instance = entity.getAttribute(attribute);
            if (instance != null) root.putDouble(key, instance.getBaseValue());
        }

        /**
         * Skips keys missing from the tag and attributes the player lacks, and writes only when
         * the value differs. Double.compare counts 0.0 and -0.0 as different.
         */
        private static void applyBaseAttribute(Player player, CompoundTag root, Holder<Attribute> attribute, String key) {
            var value = root.getDouble(key);
            var instance = player.getAttribute(attribute);
            if (value.isPresent() && instance != null && Double.compare(instance.getBaseValue(), value.get()) != 0) {
                instance.setBaseValue(value.get());
            }
        }

        /**
         * Uses the default value from the attribute's own definition.
         */
        private static void resetBaseAttribute(Player player, Holder<Attribute> attribute) {
            resetBaseAttribute(player, attribute, attribute.value().getDefaultValue());
        }

        private static void resetBaseAttribute(Player player, Holder<Attribute> attribute, double value) {
            var instance = player.getAttribute(attribute);
            if (instance != null) instance.setBaseValue(value);
        }

        /**
         * Returns null when the id is missing, unparseable or not a registered entity type.
         */
        public static EntityType<?> getType(CompoundTag tag) {
            return tag.getString(MorphKeys.TAG_ENTITY_TYPE)
                    .flatMap(id -> Optional.ofNullable(Identifier.tryParse(id)))
                    .flatMap(BuiltInRegistries.ENTITY_TYPE::getOptional)
                    .orElse(null);
        }
    }

    public MorphicCactusItem(Properties properties) {
        super(properties);
    }

    /**
     * Checks only that the juice key is present, not what it holds.
     */
    public static boolean isJuicy(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && data.contains(JUICE_ROOT);
    }

    /**
     * Saves the mob without its id and adds its type key. The stack's custom data is replaced by a
     * tag holding only the juice, so any earlier custom data entries are gone. The model data then
     * gets one true flag and one colour.
     */
    public static void drawJuice(ItemStack stack, LivingEntity mob) {
        var output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, mob.registryAccess());
        mob.saveWithoutId(output);
        var snapshot = output.buildResult();
        snapshot.putString(MorphKeys.TAG_ENTITY_TYPE, EntityType.getKey(mob.getType())
                .toString());
        var itemData = new CompoundTag();
        itemData.put(JUICE_ROOT, snapshot);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(itemData));
        var color = juiceColor(EntityType.getKey(mob.getType()));
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(), List.of(true), List.of(), List.of((Integer) color)));
    }

    /**
     * copyTag detaches the result from the stack's component. The result is empty when there is no
     * custom data or no compound under the juice key.
     */
    public static Optional<CompoundTag> getJuice(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return Optional.empty();
        return data.copyTag().getCompound(JUICE_ROOT);
    }

    @Override
    public Component getName(ItemStack stack) {
        // If the juice holds a type that cannot be resolved, getType returns null, map turns that
        // into empty, and the raw name is shown.
        return getJuice(stack)
                .map(MorphUtil::getType)
                .map(type -> Component.translatable("item.shrooms.morphic_cactus.juicy", type.getDescription()))
                .orElseGet(() -> Component.translatable("item.shrooms.morphic_cactus.raw"));
    }

    /**
     * floorMod keeps the hash in 0..359 even when it is negative; a hash of -1 gives 359 and a hue
     * of about 0.997. Saturation is 0.72, value is 0.95, and the OR sets full alpha.
     */
    private static int juiceColor(Identifier mobId) {
        var hue = Math.floorMod(mobId.toString().hashCode(), 360) / 360.0F;
        return 0xFF000000 | Mth.hsvToRgb(hue, 0.72F, 0.95F);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity consumer) {
        // The juice is copied first because super.finishUsingItem can consume the stack before the
        // morph is applied.
        var juice = getJuice(stack).map(CompoundTag::copy).orElse(null);
        var result = super.finishUsingItem(stack, level, consumer);
        // The morph changes only on the server, and only when the consumer is a player.
        if (!level.isClientSide() && consumer instanceof Player player) {
            if (juice != null) MorphUtil.setMorph(player, juice);
            else MorphUtil.clearMorph(player);
        }
        return result;
    }
}
