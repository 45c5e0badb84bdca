/*
 * Pins down basic item contracts and two mod behaviours: which items stack to 64 and keep their
 * components through copy(), bark dropping when an axe strips wood through the RightClickBlock
 * event, and EntityFollowProjectile moving toward a target block and removing itself. Tests post
 * events through host and tick host.level directly. All positions sit near x = 16900 inside AREA,
 * whose entities cleanUp() discards after each test.
 */
package me.melrorix.shrooms.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import me.melrorix.shrooms.common.entity.EntityFollowProjectile;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ItemContractsTest {
    private static final AABB AREA = new AABB(16890, 0, -10, 16910, 128, 10);
    private final ExampleHost host = ExampleHost.start();

    @AfterEach
    void cleanUp() {
        host.level.getEntitiesOfClass(Entity.class, AREA).forEach(Entity::discard);
    }

    @Test
    void plainItemsStackToTheirBoundAndCopiesKeepTheirComponents() {
        // Suppliers rather than items, so each registered item is looked up inside the loop.
        List<Supplier<Item>> plain = List.of(ItemsRegistry.BARK::get, ItemsRegistry.BUCKLE::get, ItemsRegistry.CORK::get,
                ItemsRegistry.CROOKED_TWIG::get, ItemsRegistry.SPORADIC_CLIPS::get, ItemsRegistry.INERT_RING::get,
                ItemsRegistry.WITCHERY_HAT::get, ItemsRegistry.WIZARD_HAT::get, ItemsRegistry.TINY_ROBE::get,
                ItemsRegistry.SPOREBOUNDED_MOSS::get, ItemsRegistry.VELVET_PLUME::get);
        for (Supplier<Item> item : plain) {
            ItemStack full = new ItemStack(item.get(), 64);
            // The item's name is the failure message, so a failing assertion tells which item
            // broke the bound.
            assertEquals(64, full.getMaxStackSize(), item.get().toString());
            // A fresh stack of one must match the full stack, so count is not part of the
            // comparison; the custom name added next must then survive copy().
            assertTrue(ItemStack.isSameItemSameComponents(full, new ItemStack(item.get())));
            full.set(DataComponents.CUSTOM_NAME, Component.literal("named"));
            ItemStack copy = full.copy();
            assertTrue(ItemStack.isSameItemSameComponents(full, copy));
            assertEquals(64, copy.getCount());
        }
        // The kokedama is the one item here with a smaller bound of 16.
        assertEquals(16, new ItemStack(ItemsRegistry.DAMPF_KOKEDAMA.get()).getMaxStackSize());
    }

    @Test
    void strippingWoodWithAnAxeDropsBarkAboveIt() {
        ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);
        BlockPos wood = new BlockPos(16900, 64, 0);
        host.level.setBlockAndUpdate(wood, Blocks.OAK_WOOD.defaultBlockState());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        host.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, wood));
        // A stick is not an axe, so the click must drop nothing.
        assertTrue(host.level.getEntitiesOfClass(ItemEntity.class, AREA).isEmpty());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_AXE));
        host.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, wood));
        List<ItemEntity> drops = host.level.getEntitiesOfClass(ItemEntity.class, AREA);
        assertEquals(1, drops.size());
        assertTrue(drops.getFirst().getItem().is(ItemsRegistry.BARK.get()));
        // The bark appears at the centre of the block above the wood, one up from y = 64.
        assertEquals(new Vec3(16900.5, 65, 0.5), drops.getFirst().position());
        // Discarded so the stone check below starts with no item entities.
        drops.getFirst().discard();

        // A block with no stripped form gives nothing.
        host.level.setBlockAndUpdate(wood, Blocks.STONE.defaultBlockState());
        host.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, wood));
        assertTrue(host.level.getEntitiesOfClass(ItemEntity.class, AREA).isEmpty());
        host.level.removeBlock(wood, false);
    }

    @Test
    void aFollowingProjectileClosesOnItsTargetAndDiscardsItself() {
        EntityFollowProjectile near = new EntityFollowProjectile(host.level, new BlockPos(16900, 70, 0), new BlockPos(16901, 70, 0));
        host.level.addFreshEntity(near);
        host.level.tick();
        // The start block's centre is 16900.5; one tick moves half a block toward the target, to
        // 16901.0, with a motion of 0.5 along x.
        assertEquals(16900.5 + 0.5, near.getX(), 1e-9);
        assertEquals(new Vec3(0.5, 0, 0), near.getDeltaMovement());
        host.level.tick();
        // The second tick reaches the target's centre at 16901.5, and the projectile is removed on
        // arrival.
        assertEquals(16901.5, near.getX(), 1e-9);
        assertTrue(near.isRemoved());

        EntityFollowProjectile far = new EntityFollowProjectile(host.level, new BlockPos(16900, 70, 0), new BlockPos(16909, 70, 0));
        host.level.addFreshEntity(far);
        for (int tick = 0; tick < 5; tick++) host.level.tick();
        // At 0.5 per tick the far projectile is still short of 16909.5 after five ticks.
        assertTrue(far.isAlive());
        host.level.tick();
        assertTrue(far.isRemoved());
        // It is removed on the sixth tick at 16903.5, three blocks from its start and well short
        // of the target, so removal here does not depend on arriving.
        assertEquals(16903.5, far.getX(), 1e-9);
    }
}
