package me.melrorix.shrooms.common.item;

import java.util.Optional;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MorphWandItem extends Item {

    public MorphWandItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only the server changes morph state; the client just reports success.
        if (player.level().
                isClientSide())
            return InteractionResult.SUCCESS;
        // The morph is kept as the cactus keeps it: a snapshot naming the type, with its sizes.
        CompoundTag morph = new CompoundTag();
        morph.putString(MorphicCactusItem.MorphKeys.TAG_ENTITY_TYPE, EntityType.getKey(target.getType()).toString());
        MorphicCactusItem.MorphUtil.setMorph(player, morph);
        player.displayClientMessage(target.getDisplayName().copy().append(" form!"), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide()) {
            MorphicCactusItem.MorphUtil.clearMorph(player);
            player.displayClientMessage(Component.literal("Back to normal."), true);
        }
        // Succeeds on both sides, even when the player was not morphed.
        return InteractionResult.SUCCESS;
    }


    // --- Data keys & helpers ---
    public static class MorphKeys {
        public static final String TAG_ROOT = "morph:state";
        public static final String TAG_ENTITY_TYPE = "entity_type";
        public static final String TAG_ACTIVE = "active";
    }

    public static class MorphUtil {
        /**
         * False when the morph state or its active flag is absent.
         */
        public static boolean isMorphed(Player player) {
            return player.getExistingData(StorageRegistry.MORPH_STATE)
                    .flatMap(tag -> tag.getBoolean(MorphKeys.TAG_ACTIVE))
                    .orElse(false);
        }

        /**
         * Returns null when the state or id is missing, the id is empty, or no entity type is
         * registered under it.
         */
        public static EntityType<?> getMorphedType(Player player) {
            return player.getExistingData(StorageRegistry.MORPH_STATE)
                    .flatMap(root -> root.getString(MorphKeys.TAG_ENTITY_TYPE))
                    .filter(id -> !id.isEmpty())
                    .flatMap(id -> Optional.of(Identifier.tryParse(id)))
                    .map(location -> BuiltInRegistries.ENTITY_TYPE.getOptional(location).orElse(null))
                    .orElse(null);
        }

        public static void setMorph(Player player, EntityType<?> type) {
            // A missing state falls back to a new tag, which is attached only by the setData below,
            // so that setData is needed in both cases.
            CompoundTag root = player.getExistingData(StorageRegistry.MORPH_STATE).orElse(new CompoundTag());
            if (type == null) {
                root.putBoolean(MorphKeys.TAG_ACTIVE, false);
                // Dropping the id makes getMorphedType return null after unmorphing.
                root.remove(MorphKeys.TAG_ENTITY_TYPE);
            } else {
                root.putBoolean(MorphKeys.TAG_ACTIVE, true);
                root.putString(MorphKeys.TAG_ENTITY_TYPE, EntityType.getKey(type).toString());
            }
            player.setData(StorageRegistry.MORPH_STATE, root);
            // Runs after the setData, so the dimension refresh sees the updated morph state.
            player.refreshDimensions();
        }
    }
}
