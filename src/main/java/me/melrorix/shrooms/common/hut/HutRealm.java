/*
 * Sends a player from a gnome hut into a shared realm dimension, where each hut id owns a small
 * stone room placed on a fixed grid and remembered in saved data. enter looks up the realm level
 * and calls ensureRealm, which asks HutRealmData for the hut's center and rebuilds the room and
 * its lectern book when they are absent; the player is then teleported beside the lectern.
 * realmCenterFor only looks up or allocates a center and builds nothing. Slots are numbered by the
 * map size when allocated, and HutRealmData has no removal, so every id keeps its slot.
 */
package me.melrorix.shrooms.common.hut;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.entity.GnomeHutEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

public final class HutRealm {
    public static final ResourceKey<Level> DIMENSION =
            ResourceKey.create(Registries.DIMENSION, Constants.prefix("hut_realm"));
    /**
     * Center of slot index 0; every other slot is offset from it on the X/Z plane at the same
     * height.
     */
    static final BlockPos FIRST_REALM_CENTER = new BlockPos(0, 80, 0);
    /**
     * Distance between neighbouring room centers; rooms are only 5 blocks wide, so neighbours
     * never touch.
     */
    private static final int REALM_SPACING = 16;
    /**
     * Slots fill X first; after 1024 columns the next row starts one spacing further along Z.
     */
    private static final int REALMS_PER_ROW = 1024;
    /**
     * computeIfAbsent builds an empty HutRealmData through the no-arg constructor when nothing has
     * been saved yet, and otherwise decodes it with CODEC.
     */
    private static final SavedDataType<HutRealmData> DATA_TYPE = new SavedDataType<>(
            Constants.prefix("hut_realms"),
            HutRealmData::new,
            HutRealmData.CODEC
    );

    private HutRealm() {
    }

    public static InteractionResult enter(ServerPlayer player, GnomeHutEntity hut) {
        // The level is null when the realm dimension is not loaded on this server, which is
        // reported to the player as a failure.
        ServerLevel realmLevel = player.level().getServer().getLevel(DIMENSION);
        if (realmLevel == null) {
            player.sendSystemMessage(Component.literal("The hut realm is not available."));
            return InteractionResult.FAIL;
        }

        BlockPos center = ensureRealm(realmLevel, hut.hutId(), hut.sourceDimension(), hut.sourcePosition());
        // center.south() is one block along +Z from the lectern, inside the 3x3x3 air interior, so
        // the player arrives next to the lectern.
        Vec3 destination = Vec3.atBottomCenterOf(center.south());
        // Zero velocity and the player's current yaw and pitch are carried over;
        // PLACE_PORTAL_TICKET adds a portal ticket at the destination after the transfer.
        player.teleport(new TeleportTransition(realmLevel, destination, Vec3.ZERO, player.getYRot(), player.getXRot(),
                Set.of(), TeleportTransition.PLACE_PORTAL_TICKET));
        return InteractionResult.CONSUME;
    }

    /**
     * Allocates a slot on first use, so calling this for a new id both saves a new entry and
     * builds a room.
     */
    public static BlockPos ensureRealm(ServerLevel realmLevel, String hutId, Identifier sourceDimension, BlockPos hutPosition) {
        HutRealmData data = realmLevel.getDataStorage().computeIfAbsent(DATA_TYPE);
        BlockPos center = data.centerFor(hutId);
        buildRoomIfMissing(realmLevel, center, sourceDimension, hutPosition);
        return center;
    }

    public static BlockPos realmCenterFor(ServerLevel realmLevel, String hutId) {
        return realmLevel.getDataStorage().computeIfAbsent(DATA_TYPE).centerFor(hutId);
    }

    /**
     * A lectern holding a book at the center marks a finished room; without it the whole 5x5x5
     * cube is rewritten, replacing whatever blocks were there.
     */
    private static void buildRoomIfMissing(ServerLevel level, BlockPos center, Identifier sourceDimension, BlockPos hutPosition) {
        BlockPos lecternPos = center;
        if (level.getBlockState(lecternPos).is(Blocks.LECTERN)
                && level.getBlockEntity(lecternPos) instanceof LecternBlockEntity lectern
                && lectern.hasBook()) {
            return;
        }

        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    // A block is shell when any offset equals ±2, e.g. (2,0,0) is stone, while
                    // (1,1,-1) is air, which leaves a 3x3x3 hollow.
                    boolean boundary = Math.abs(x) == 2 || Math.abs(y) == 2 || Math.abs(z) == 2;
                    level.setBlockAndUpdate(pos, boundary ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
                }
            }
        }

        // Replaces the interior air at the center; HAS_BOOK is set on the state so it matches the
        // book given to the block entity below.
        level.setBlockAndUpdate(lecternPos, Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.HAS_BOOK, true));
        if (level.getBlockEntity(lecternPos) instanceof LecternBlockEntity lectern) {
            lectern.setBook(realmBook(sourceDimension, hutPosition));
            lectern.setChanged();
        }
    }

    /**
     * Builds an original-generation written book with one page naming the hut's source dimension
     * and position, already marked as resolved.
     */
    private static ItemStack realmBook(Identifier sourceDimension, BlockPos hutPosition) {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        Component page = Component.literal("Gnome Hut Realm\n\nHut dimension: " + sourceDimension + "\nHut position: " + format(hutPosition));
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough("Hut Realm"),
                "Gnomes",
                0,
                List.of(Filterable.passThrough(page)),
                true
        ));
        return book;
    }

    /**
     * Joins coordinates with commas, e.g. (0, 80, 0) becomes "0, 80, 0".
     */
    public static String format(BlockPos pos) {
        return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
    }

    public static final class HutRealmData extends SavedData {
        /**
         * A save without a "realms" field decodes to an empty map.
         */
        public static final Codec<HutRealmData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.unboundedMap(Codec.STRING, BlockPos.CODEC)
                        .optionalFieldOf("realms", Map.of())
                        .forGetter(data -> data.realms)
        ).apply(instance, HutRealmData::new));

        private final Map<String, BlockPos> realms;

        public HutRealmData() {
            this(new HashMap<>());
        }

        private HutRealmData(Map<String, BlockPos> realms) {
            // Copies into a HashMap so centerFor can add entries even when the codec supplies an
            // immutable map.
            this.realms = new HashMap<>(realms);
        }

        /**
         * Returns the stored center for a known id; an unknown id gets the next free slot.
         */
        public BlockPos centerFor(String hutId) {
            BlockPos existing = this.realms.get(hutId);
            if (existing != null) {
                return existing;
            }

            BlockPos allocated = allocate(this.realms.size());
            this.realms.put(hutId, allocated);
            // Marks the data dirty so the new assignment is written with the level save.
            this.setDirty();
            return allocated;
        }

        /**
         * Example: index 3 gives column 3, row 0, center (48, 80, 0); index 1025 gives column 1,
         * row 1, center (16, 80, 16).
         */
        private static BlockPos allocate(int index) {
            int column = Math.floorMod(index, REALMS_PER_ROW);
            int row = Math.floorDiv(index, REALMS_PER_ROW);
            return FIRST_REALM_CENTER.offset(column * REALM_SPACING, 0, row * REALM_SPACING);
        }
    }
}
