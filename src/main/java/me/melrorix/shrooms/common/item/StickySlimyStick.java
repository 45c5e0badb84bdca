/*
 * A linking tool for spore transfer modifiers installed on block faces. The stick keeps a selected
 * spore type and a pending endpoint (dimension, position, face) as data components on its stack.
 * Sneak-clicking a modifier picks a frequency found there and holds that endpoint. A plain click
 * either holds the clicked endpoint or, if a still-installed endpoint is already held and within
 * range, links the two on the selected frequency. drawFrom loads a spore type from a cauldron, use
 * in the air clears the pending endpoint, and renderHeldConnection draws a bolt from the held
 * endpoint to the player.
 */
package me.melrorix.shrooms.common.item;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.common.entity.MagicCauldronEntity;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.transfer.ITransferSpores;
import me.melrorix.shrooms.spore.transfer.ModifierEndpoint;
import me.melrorix.shrooms.spore.transfer.ModifierFrequency;
import me.melrorix.shrooms.spore.transfer.ModifierNetwork;
import me.melrorix.shrooms.spore.transfer.SporeTransferModifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class StickySlimyStick extends Item {
    /**
     * Maximum distance in blocks between linked endpoints. It is kept squared so it can be
     * compared with distSqr without a square root: 16 gives 256.
     */
    private static final int MAX_CONNECTION_DISTANCE = 16;
    private static final double MAX_CONNECTION_DISTANCE_SQUARED =
            MAX_CONNECTION_DISTANCE * MAX_CONNECTION_DISTANCE;

    public StickySlimyStick(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        if(!pLevel.isClientSide()) {
            // Only the pending endpoint is cleared and the selected spore stays, so a new link can
            // start on the same frequency.
            pPlayer.getItemInHand(pUsedHand).remove(StorageRegistry.STICKY_STICK_ENDPOINT);
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        // Modifiers are looked up on the opposite of the clicked face, the same way
        // TransferModifierItem installs them.
        Direction modifierFace = context.getClickedFace().getOpposite();
        BlockEntity clickedEntity = level.getBlockEntity(clickedPos);
        ITransferSpores clickedContainer = ITransferSpores.from(clickedEntity);

        // A face with no modifier falls back to the default item behaviour.
        if (clickedContainer.modificationAt(modifierFace).getType() == SporeTransferModifier.Facade.NONE) {
            return super.useOn(context);
        }

        // Sneaking cycles the stick to the next frequency present on this modifier
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) {
            // The current selection is passed in as the starting point for finding the next
            // frequency. An invalid result means nothing usable was found, and the click fails.
            ModifierFrequency frequency = ModifierFrequency.nextPresent(
                    ModifierNetwork.frequenciesAt(clickedEntity, modifierFace),
                    context.getItemInHand().getOrDefault(StorageRegistry.sporeDataComponent, SporeType.NONE)
            );

            if (!frequency.isValid()) {
                return InteractionResult.FAIL;
            }

            if (!level.isClientSide()) {
                ItemStack stack = context.getItemInHand();
                stack.set(StorageRegistry.sporeDataComponent, sporeFor(frequency));
                // Sneak-clicking also makes this modifier the held endpoint, so the next plain
                // click on another modifier tries to link from here.
                stack.set(StorageRegistry.STICKY_STICK_ENDPOINT, endpoint(level, clickedPos, modifierFace));
            }

            return InteractionResult.SUCCESS;
        }

        SporeType selectedSpore = context.getItemInHand().getOrDefault(StorageRegistry.sporeDataComponent, SporeType.NONE);

        // A plain click needs a spore already chosen, either by sneak-clicking or by drawFrom.
        if (selectedSpore == SporeType.NONE) {
            return InteractionResult.FAIL;
        }

        ModifierFrequency frequency = ModifierFrequency.from(selectedSpore);

        if (!frequency.isValid()) {
            return InteractionResult.FAIL;
        }

        if (!level.isClientSide()) {
            ItemStack stack = context.getItemInHand();
            ModifierEndpoint clickedEndpoint = endpoint(level, clickedPos, modifierFace);
            ModifierEndpoint heldEndpoint = stack.get(StorageRegistry.STICKY_STICK_ENDPOINT);

            // No held endpoint starts a link here. A held endpoint whose modifier is gone, or
            // which lies in another dimension, is replaced by this one. Otherwise a link is tried
            // only if canConnect allows it; if not, the held endpoint stays unchanged.
            if (heldEndpoint == null) {
                stack.set(StorageRegistry.STICKY_STICK_ENDPOINT, clickedEndpoint);
            } else if (!isInstalledModifier(level, heldEndpoint)) {
                stack.set(StorageRegistry.STICKY_STICK_ENDPOINT, clickedEndpoint);
            } else if (canConnect(heldEndpoint, clickedEndpoint)) {
                // The clicked side is prepared for the frequency first. The held endpoint is
                // cleared only when connect reports success, so a failed link can be retried from
                // the same start.
                ModifierNetwork.prepareForFrequency(level, clickedEndpoint, frequency);
                if (ModifierNetwork.connect(level, heldEndpoint, clickedEndpoint, frequency)) {
                    stack.remove(StorageRegistry.STICKY_STICK_ENDPOINT);
                }
            }
        }

        return InteractionResult.SUCCESS;
    }

    private static SporeType sporeFor(ModifierFrequency frequency) {
        if (!frequency.isValid()) {
            return SporeType.NONE;
        }

        // A valid frequency's value is used as an index into the primal spore array.
        return SporeType.primal[frequency.value()];
    }

    private boolean isInstalledModifier(Level level, ModifierEndpoint endpoint) {
        // The dimension is checked first, so the block lookup only runs when the endpoint is in
        // the level being used.
        return endpoint.dimension().equals(level.dimension().identifier())
                && ITransferSpores.from(level.getBlockEntity(endpoint.blockPos()))
                        .modificationAt(endpoint.modifierFace()).getType() != SporeTransferModifier.Facade.NONE;
    }

    private boolean canConnect(ModifierEndpoint heldEndpoint, ModifierEndpoint clickedEndpoint) {
        // Rejects linking an endpoint to itself, across dimensions, or beyond 16 blocks. For
        // example, offsets of 10 on x and 12 on z give 100 + 144 = 244, which is within 256.
        return !heldEndpoint.equals(clickedEndpoint)
                && heldEndpoint.dimension().equals(clickedEndpoint.dimension())
                && heldEndpoint.blockPos().distSqr(clickedEndpoint.blockPos()) <= MAX_CONNECTION_DISTANCE_SQUARED;
    }

    private ModifierEndpoint endpoint(Level level, BlockPos pos, Direction face) {
        // immutable() keeps the stored position from following later changes if the clicked
        // BlockPos is mutable.
        return new ModifierEndpoint(level.dimension().identifier(), pos.immutable(), face);
    }

    public static void renderHeldConnection(Level level, Player player) {
        ItemStack stack = player.getMainHandItem();

        // The main hand takes priority. The off hand is checked only when the main hand holds no
        // stick.
        if (!(stack.getItem() instanceof StickySlimyStick)) {
            stack = player.getOffhandItem();
        }

        if (!(stack.getItem() instanceof StickySlimyStick)) {
            return;
        }

        ModifierEndpoint endpoint = stack.get(StorageRegistry.STICKY_STICK_ENDPOINT);
        SporeType spore = stack.getOrDefault(StorageRegistry.sporeDataComponent, SporeType.NONE);

        // Nothing is drawn without both an endpoint and a spore, or when the endpoint is in
        // another dimension.
        if (endpoint == null || spore == SporeType.NONE || !endpoint.dimension().equals(level.dimension().identifier())) {
            return;
        }

        // The bolt ends just in front of and below the eyes, 0.45 blocks along the look direction
        // and 0.35 down. It is tinted with the frequency colour of the selected spore.
        HyphaeBoltSpawner.spawn(
                level,
                endpoint.center(),
                player.getEyePosition().add(player.getLookAngle().scale(0.45)).add(0.0, -0.35, 0.0),
                0.8,
                3,
                ModifierFrequency.from(spore).color(),
                "skip"
        );
    }

    public InteractionResult drawFrom(ItemStack stack, MagicCauldronEntity cauldron) {
        if (cauldron.getLevel() == null) {
            return InteractionResult.FAIL;
        }

        SporeType selected = firstAvailableSpore(cauldron);

        // An empty cauldron still counts as success, but the stick is left unchanged.
        if (selected == SporeType.NONE) {
            return InteractionResult.SUCCESS;
        }

        if (!cauldron.getLevel().isClientSide()) {
            // Takes one unit of the chosen spore, then marks the cauldron changed and syncs it.
            cauldron.storage.take(new SporeUnit(1, selected));
            stack.set(StorageRegistry.sporeDataComponent, selected);
            cauldron.setChanged();
            cauldron.sync();
        }

        return InteractionResult.SUCCESS;
    }

    private SporeType firstAvailableSpore(MagicCauldronEntity cauldron) {
        // Types are checked in declaration order, and the first type other than NONE with a
        // positive amount wins, whatever the amounts of later types.
        for (SporeType type : SporeType.values()) {
            if (type != SporeType.NONE && cauldron.storage.forSpore(type) > 0) {
                return type;
            }
        }

        return SporeType.NONE;
    }
}
