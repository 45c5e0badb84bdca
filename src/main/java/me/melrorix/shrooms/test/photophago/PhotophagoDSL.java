/*
 * Test helper that drives one photophago block placed two blocks up and over from the player.
 * placeBlock creates the block, and every other method looks up its block entity again at that
 * same spot, so placeBlock has to run first or the lookups throw. Methods that change the entity
 * call didChange afterwards. Ticking calls the entity's tick method directly, so each call is
 * exactly one tick.
 */
package me.melrorix.shrooms.test.photophago;

import java.util.Optional;

import me.melrorix.shrooms.common.entity.PhotophagoEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record PhotophagoDSL(Player player, ExtendedGameTestHelper helper) {

    void placeBlock() {
        SporeTransferTest.placeBlock(
                helper, player,
                SporeTransferTest.blockItem(BlockRegistry.PHOTOPHAGO),
                jarPos(player).getX(), jarPos(player).getY(), jarPos(player).getZ());
    }

    /**
     * The position is worked out from the player on each call, e.g. a player at (0, 64, 0) puts
     * the jar at (2, 66, 2); moving the player moves where every lookup points.
     */
    private static BlockPos jarPos(Player player) {
        return player.blockPosition().offset(2, 2, 2);
    }

    public PhotophagoEntity photophago() {
        // Throws if no photophago block entity is at the jar position, for example when placeBlock
        // has not run.
        return getBlockEntity().orElseThrow();
    }

    public Optional<PhotophagoEntity> getBlockEntity() {
        return helper.getLevel().getBlockEntity(jarPos(player), BlockRegistry.PHOTOPHAGO_ENTITY.get());
    }

    public void addUnit(SporeUnit unit) {
        PhotophagoEntity photophago = photophago();
        photophago.add(unit);
        photophago.didChange();
    }

    public void putItem(Item dirt) {
        var photophago = photophago();
        // Overwrites slot 0 with a stack of exactly one of the given item, whatever the slot held
        // before.
        photophago.inventory().setStackInSlot(0, new ItemStack(dirt));
        photophago.didChange();
    }

    public void putFuel() {
        var photophago = photophago();
        var pos = jarPos(player).below();
        var stack = new ItemStack(Blocks.GLOWSTONE.asItem());
        // Glowstone's item is a block item, so this check passes and didChange runs after the
        // placement attempt, whatever place returns.
        if (stack.getItem() instanceof BlockItem blockItem) {
            // The hit aims at the top face of the block under the jar, so when that spot is
            // replaceable, such as air, the glowstone goes directly beneath the photophago.
            blockItem.place(new BlockPlaceContext(helper.getLevel(), player, InteractionHand.MAIN_HAND, blockItem.getDefaultInstance(),
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
            photophago.didChange();
        }
    }

    public void tickRepeatedly(int times) {
        // A count of zero or less runs no ticks.
        for (int i = 0; i < times; i++) {
            tick();
        }
    }

    public void tick() {
        photophago().tick();
    }
}
