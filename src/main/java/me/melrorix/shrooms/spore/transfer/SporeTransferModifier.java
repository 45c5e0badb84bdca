/*
 * Stores which transfer modifier sits on each side of a spore container and turns those entries
 * into modifier objects that can be ticked. Each side's entry is a TransferFacade, which is a kind
 * plus a direction. A block entity keeps a list of these in a Box held as a data attachment, saved
 * through the Box serialize/deserialize methods and the TransferFacade codec. The static
 * installedIn helpers read that attachment, falling back to one NONE slot per direction, and give
 * the caller a fresh modifier object for each non-NONE entry to drive.
 */
package me.melrorix.shrooms.spore.transfer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import me.melrorix.shrooms.common.entity.AureaticChannelEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.transfer.modifier.DiscardExcessModifier;
import me.melrorix.shrooms.spore.transfer.modifier.FilterModifier;
import me.melrorix.shrooms.spore.transfer.modifier.PullModifier;
import me.melrorix.shrooms.spore.transfer.modifier.PushModifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.util.ValueIOSerializable;

public interface SporeTransferModifier {


    Facade facade();

    /**
     * Does nothing by default; of the modifiers here only PushModifier overrides it, to start
     * transfer visuals.
     */
    default <T extends BlockEntity & SporeContainer> void clientTick(T channelEntity, Direction direction){};
    <T extends BlockEntity & SporeContainer> void serverTick(T channelEntity, Direction direction);


    // Block entities fed by the channel sitting on the opposite side of the given direction
    default <T extends BlockEntity & SporeContainer> List<T> channelNextTo(T channelEntity, Direction myDirection) {
        // The channel is looked for on the opposite side, e.g. a modifier on EAST checks the block
        // one step WEST of the container.
        var neighborPos = channelEntity.getBlockPos().relative(myDirection.getOpposite());

        // Empty when no aureatic channel block entity is at that position; otherwise each output's
        // position (getA) is resolved, positions without a block entity are dropped, and the rest
        // are cast to T without a check, so every output is expected to be a spore container.
        return channelEntity.getLevel().<AureaticChannelEntity>getBlockEntity(neighborPos, BlockRegistry.AUREATIC_CHANNEL_ENTITY.get())
                .map(i -> i.outputs().stream().map(j -> channelEntity.getLevel().getBlockEntity(j.getA()))
                        .filter(Objects::nonNull)
                        .map(j -> (T) j)
                        .toList()
                ).orElse(List.of());
    }

    /**
     * Kinds of modifier; NONE marks an empty slot and is skipped by both installedIn lookups.
     */
    enum Facade implements StringRepresentable {
        PUSH,
        NONE,
        PULL,
        FILTER,
        DISCARD_EXCESS;



        /**
         * Maps by declaration order (PUSH is 0, DISCARD_EXCESS is 4), so reordering constants
         * changes what stored ids mean; an index outside 0..4 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Facade fromId(int i) {
            return values()[i];
        }

        public static final EnumCodec<me.melrorix.shrooms.spore.transfer.SporeTransferModifier.Facade> CODEC = StringRepresentable.fromEnum(me.melrorix.shrooms.spore.transfer.SporeTransferModifier.Facade::values);

        @Override
        public String getSerializedName() {
            // These strings are what CODEC writes into saved data, and FILTER is written as "tag";
            // renaming any of them stops older data from decoding.
            return switch (this) {
                case PUSH -> "push";
                case NONE -> "none";
                case PULL -> "pull";
                case FILTER -> "tag";
                case DISCARD_EXCESS -> "discard_excess";
            };
        }
    }

    /**
     * Default used when a block entity has no modification attachment: six slots, one per
     * Direction, all NONE, so lookups find nothing installed.
     */
    static TransferFacade.Box noModifications() {
        return TransferFacade.Box.empty();

    }

    public static class TransferFacade implements ValueIOSerializable {

        private TransferFacade(Facade type, Direction direction) {
            this.type = type;
            this.direction = direction;
        }
        /**
         * Both fields are optional when decoding: a missing kind becomes NONE, and a missing
         * direction becomes NORTH through decoded.
         */
        public static final Codec<TransferFacade> CODEC = RecordCodecBuilder.create(
                instance -> instance.group(
                        Direction.CODEC.optionalFieldOf("direction")
                                .forGetter(i -> Optional.of(i.direction)),
                        Facade.CODEC.optionalFieldOf("spore_modification", Facade.NONE)
                                .forGetter(TransferFacade::getType)
                ).apply(instance, TransferFacade::decoded)
        );

        private Facade type;
        private Direction direction;

        /**
         * Per-side entries stored as the block entity's modification attachment; installedIn and
         * directionForModifier scan it in list order.
         */
        public static class Box implements ValueIOSerializable {
            private List<TransferFacade> modifications;

            public Box(List<TransferFacade> modifications) {
                this.modifications = modifications;
            }

            public static Box empty() {
                // Built in Direction.values() order, one NONE slot per direction.
                return new Box(List.of(Direction.values()).stream().map(TransferFacade::slot).toList());
            }

            @Override
            public void serialize(ValueOutput output) {
                output.store("modifications", TransferFacade.CODEC.listOf(), modifications);
            }

            @Override
            public void deserialize(ValueInput input) {
                // A missing key yields an empty list rather than six NONE slots; lookups then find
                // nothing.
                this.modifications = input.read("modifications", TransferFacade.CODEC.listOf()).orElse(List.of());
            }

            public List<TransferFacade> getModifications() {
                return modifications;
            }

            public static Box updated(List<TransferFacade> modifiers) {
                return new Box(modifiers);
            }
        }

        static TransferFacade decoded(Optional<Direction> direction, Facade type) {
            return new TransferFacade(type, direction.orElse(Direction.NORTH));
        }

        @Override
        public void serialize(ValueOutput output) {
            // Uses the same keys as CODEC, so data written by either path reads back through the
            // other.
            output.storeNullable("direction", Direction.CODEC, direction);
            output.storeNullable("spore_modification", Facade.CODEC, type);
        }

        @Override
        public void deserialize(ValueInput input) {
            // Only keys present in the input overwrite a field; absent ones keep the current
            // value.
            input.read("direction", Direction.CODEC).ifPresent(loadedValue -> direction = loadedValue);
            input.read("spore_modification", Facade.CODEC).ifPresent(loadedValue -> type = loadedValue);
        }

        public static TransferFacade slot(Direction direction) {
            return new TransferFacade(Facade.NONE, direction);
        }

        public Direction getDirection() {
            return direction;
        }

        public Facade getType() {
            return type;
        }

        public static TransferFacade faucet(Direction direction) {
            return new TransferFacade(Facade.PUSH, direction);
        }

        public static TransferFacade drainer(Direction direction) {
            return new TransferFacade(Facade.PULL, direction);
        }

        /**
         * Builds a new modifier object on every call, so any state a modifier keeps, such as
         * FilterModifier's flag, lasts only as long as the caller holds that object.
         */
        public SporeTransferModifier installedModifier(SporeContainer blockEntity) {
            return switch (type) {
                case PUSH -> new PushModifier();
                case PULL -> new PullModifier();
                case FILTER -> new FilterModifier();
                case DISCARD_EXCESS -> new DiscardExcessModifier();
                // NONE lands here: a modifier that reports NONE and does nothing on the server
                // tick.
                default -> new SporeTransferModifier() {
                    @Override
                    public Facade facade() {
                        return Facade.NONE;
                    }

                    @Override
                    public <T extends BlockEntity & SporeContainer> void serverTick(T channelEntity, Direction direction) {}
                };
            };
        }

        /**
         * Every constant has its own case, so the default branch is reached only if a constant is
         * added without one.
         */
        public static TransferFacade fromId(Facade type, Direction direction) {
            return switch (type) {
                case Facade.PUSH -> faucet(direction);
                case Facade.NONE -> slot(direction);
                case Facade.PULL -> drainer(direction);
                case Facade.FILTER -> filter(direction);
                case Facade.DISCARD_EXCESS -> discardExcess(direction);
                default -> throw new RuntimeException("Unknown transfer facade ID " + type);
            };
        }

        public static TransferFacade filter(Direction east) {
            return new TransferFacade(Facade.FILTER, east);
        }

        public static TransferFacade discardExcess(Direction east) {
            return new TransferFacade(Facade.DISCARD_EXCESS, east);
        }

        /**
         * Push, pull and filter fit only on horizontal faces and discard only on top or bottom,
         * while NONE fits anywhere; e.g. canInstallIn(UP) is false for PUSH and true for
         * DISCARD_EXCESS.
         */
        public boolean canInstallIn(Direction clickFace) {
            return switch (type) {
                case Facade.PUSH, Facade.PULL, Facade.FILTER ->
                        List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST)
                                .contains(clickFace);
                case Facade.DISCARD_EXCESS -> List.of(Direction.UP, Direction.DOWN).contains(clickFace);
                default -> true;
            };
        }

        public Item item() {
            return switch (type) {
                case PUSH -> ItemsRegistry.PUSH_MODIFIER.get();
                case NONE -> ItemsRegistry.BLANK_MODIFIER.get();
                case PULL -> ItemsRegistry.PULL_MODIFIER.get();
                case FILTER -> ItemsRegistry.FILTER_MODIFIER.get();
                case DISCARD_EXCESS -> ItemsRegistry.VOID_MODIFIER.get();
                default -> throw new IllegalArgumentException("Unexpected value: " + type);
            };
        }
    }

    static <T extends BlockEntity & SporeContainer> Optional<SporeTransferModifier> installedIn(T blockEntity, Direction direction) {
        // Falls back to the all-NONE default when the attachment is absent, which makes the result
        // empty.
        var data = blockEntity.<TransferFacade.Box>getExistingData(StorageRegistry.MODIFICATION_LIST_ATTACHMENT_TYPE.get())
                .orElse(SporeTransferModifier.noModifications());

        // Returns the first non-NONE entry on that side in list order, or empty when there is
        // none.
        return data.modifications.stream()
                .filter(modification -> modification.getDirection() == direction
                    && modification.getType() != Facade.NONE)
                .map(tf -> tf.installedModifier(blockEntity))
                .findFirst();
    }

    static Optional<SporeTransferModifier> installedIn(SporeContainer container, Direction direction) {
        // The container must also be a BlockEntity, otherwise this cast throws ClassCastException.
        return installedIn((BlockEntity & SporeContainer) container, direction);
    }

    /**
     * Pairs a modifier with its side, so a ticking block entity can call clientTick or serverTick
     * without passing the direction.
     */
    record InstalledModifier(SporeTransferModifier modifier, Direction direction) {

        <T extends BlockEntity & SporeContainer> void clientTick(T blockEntity) {
            modifier.clientTick(blockEntity, direction);
        }
        <T extends BlockEntity & SporeContainer> void serverTick(T blockEntity) {
            modifier.serverTick(blockEntity, direction);
        }

    }
    static <T extends BlockEntity & SporeContainer> List<InstalledModifier> installedIn(T blockEntity) {
        var data = blockEntity.<TransferFacade.Box>getExistingData(StorageRegistry.MODIFICATION_LIST_ATTACHMENT_TYPE.get())
                .orElse(SporeTransferModifier.noModifications());

        // Each non-NONE entry becomes a new InstalledModifier, so every call produces new modifier
        // objects.
        return data.modifications.stream()
                .filter(modification ->  modification.getType() != Facade.NONE)
                .map(tf -> new InstalledModifier(tf.installedModifier(blockEntity), tf.direction))
                .toList();
    }

    static <T extends BlockEntity & SporeContainer> Direction directionForModifier(T blockEntity, Facade expected) {
        var data = blockEntity.<TransferFacade.Box>getExistingData(StorageRegistry.MODIFICATION_LIST_ATTACHMENT_TYPE.get())
                .orElse(SporeTransferModifier.noModifications());

        // Takes the first entry whose kind equals expected; get throws NoSuchElementException when
        // none matches, so callers must make sure that kind is installed first.
        return data.modifications.stream()
                .filter(i -> i.type == expected)
                .map(i -> i.direction)
                .findFirst()
                .get();
    }

}
