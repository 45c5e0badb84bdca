/*
 * Drives a Codex holder entity scenario. spawnHolder creates the entity and places it two blocks
 * over and up from the player, and interactWithHolder looks it up again and interacts with it. The
 * assertions search boxes around that same spot for the holder and for dropped Codex Mycelium
 * items. No entity reference is kept; every step recomputes the position from the player's current
 * block, so the player must stay on the same block between steps.
 */
package me.melrorix.shrooms.test.codexholder;

import me.melrorix.shrooms.common.entity.CodexHolder;
import me.melrorix.shrooms.common.registry.EntityRegistry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record CodexHolderDSL(Player player, ExtendedGameTestHelper helper) {

    public void spawnHolder() {
        // create can return null, so the result is asserted before it is used.
        CodexHolder holder = EntityRegistry.CODEX_HOLDER.get().create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(holder != null, "Expected Codex holder creation");
        // Vec3.atCenterOf adds 0.5 on each axis. With the player at block (0, 0, 0), the holder
        // lands at (2.5, 2.5, 2.5), inside the box that holder() searches.
        holder.setPos(Vec3.atCenterOf(position()));
        helper.getLevel().addFreshEntity(holder);
    }

    public void interactWithHolder() {
        holder().interact(player, InteractionHand.MAIN_HAND, Vec3.ZERO);
    }

    public void assertHolderRemoved() {
        // AABB of a BlockPos covers one block, and inflate(1) grows it to a 3×3×3 box centred on
        // that block, the same box holder() uses.
        helper.assertTrue(helper.getLevel().getEntitiesOfClass(CodexHolder.class, new AABB(position()).inflate(1)).isEmpty(),
                "Expected interacted Codex holder to be removed");
    }

    public void assertOneCodexDropped() {
        // Exactly one matching item entity must lie in the 5×5×5 box from inflate(2). The box is
        // wider than the holder search, so a drop that lands a little away still counts.
        long count = helper.getLevel().getEntitiesOfClass(
                ItemEntity.class,
                new AABB(position()).inflate(2),
                item -> item.getItem().is(ItemsRegistry.CODEX_MYCELIUM.get())
        ).size();

        helper.assertValueEqual(1L, count, "Codex Mycelium drops from holder");
    }

    public void assertHolderPickable() {
        helper.assertTrue(holder().isPickable(), "Expected Codex holder to be pickable");
    }

    private CodexHolder holder() {
        // getFirst throws NoSuchElementException on an empty list, so callers must run after
        // spawnHolder and before the holder is removed.
        return helper.getLevel().getEntitiesOfClass(CodexHolder.class, new AABB(position()).inflate(1)).getFirst();
    }

    private BlockPos position() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
