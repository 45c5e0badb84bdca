/*
 * Drives a hyphae rune game test through one player and a game-test helper: placeRune builds the
 * rune, the drop and tick methods act on it, and the assert methods read back its storage, nearby
 * item entities or the local entropy. Every method finds the rune at the same spot, computed fresh
 * from the player's block position on each call, so placeRune must run before anything that looks
 * up the rune entity. The entropy checks add a fixed amount of entropy themselves and tick the
 * rune directly.
 */
package me.melrorix.shrooms.test.hyphaerune;

import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.entropy.EntropyService;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record HyphaeRuneDSL(Player player, ExtendedGameTestHelper helper) {
    /**
     * Amount of entropy both dissipation checks add at the rune before ticking.
     */
    private static final int GENERATED_ENTROPY_FOR_DISSIPATION = 3;

    public void placeRune() {
        // Stone goes in under the rune position first, so the rune block is set on a solid block.
        helper.getLevel().setBlockAndUpdate(runePosition().below(), Blocks.STONE.defaultBlockState());
        helper.getLevel().setBlockAndUpdate(runePosition(), BlockRegistry.HYPHAE_RUNE.get().defaultBlockState());
    }

    public void dropFilledFlask(SporeType type, int amount) {
        // The flask is spawned centred on the rune block's X and Z at the rune's own Y, holding
        // one unit of the given type and amount.
        ItemEntity flask = new ItemEntity(
                helper.getLevel(),
                runePosition().getX() + 0.5,
                runePosition().getY(),
                runePosition().getZ() + 0.5,
                HomogeneousSporeContainer.of(new SporeUnit(amount, type)));

        // Without gravity the item entity stays at the rune's position instead of falling away
        // before the rune ticks.
        flask.setNoGravity(true);
        helper.getLevel().addFreshEntity(flask);
    }

    public void tickRune() {
        rune().tick();
    }

    public void assertRuneDoesNotDissipateImmediately() {
        EntropyService.add(helper.getLevel(), runePosition(), GENERATED_ENTROPY_FOR_DISSIPATION);
        // Read after the add, so the comparison measures only what the single tick changes.
        int before = EntropyService.local(helper.getLevel(), runePosition());
        tickRune();
        int local = EntropyService.local(helper.getLevel(), runePosition());
        helper.assertTrue(local == before,
                "Expected a fresh rune not to dissipate entropy immediately from "
                        + before + ", but local entropy was " + local);
    }

    public void assertRuneDissipatesWithinRandomWindow() {
        EntropyService.add(helper.getLevel(), runePosition(), GENERATED_ENTROPY_FOR_DISSIPATION);
        int before = EntropyService.local(helper.getLevel(), runePosition());
        // 2 * 20 gives the 40 ticks named in the failure message.
        tickRuneMany(2 * 20);
        int local = EntropyService.local(helper.getLevel(), runePosition());
        helper.assertTrue(local < before,
                "Expected rune to dissipate generated entropy within 40 ticks from "
                        + before + ", but local entropy was " + local);
    }

    /**
     * Adds no entropy, so it only passes if nothing earlier moved local entropy off the baseline.
     */
    public void assertEntropyRemainsAtBaseline() {
        int baseline = EntropyService.baseline(helper.getLevel(), runePosition());
        int local = EntropyService.local(helper.getLevel(), runePosition());
        helper.assertTrue(local == baseline,
                "Expected rune tick without generated entropy to remain at baseline "
                        + baseline + ", but local entropy was " + local);
    }

    public void assertStoredSpores(SporeType type, int amount) {
        // Uses SporeUnit equality, so one stored unit must match both amount and type; for example
        // 8 FIRE split across two units would fail.
        helper.assertTrue(rune().storage.units().contains(new SporeUnit(amount, type)),
                "Expected rune to store " + amount + " " + type + " spores, but stored " + rune().storage.units());
    }

    public void assertDroppedFlaskConsumed() {
        // AABB of a block position is the one-block cube, and inflate(1) widens it to the 3x3x3
        // blocks around the rune; any item entity there fails the check.
        helper.assertTrue(helper.getLevel()
                        .getEntitiesOfClass(ItemEntity.class, new AABB(runePosition()).inflate(1))
                        .isEmpty(),
                "Expected rune to consume the dropped spore flask");
    }

    public void assertRuneStorageEmpty() {
        helper.assertTrue(rune().storage.units().isEmpty(),
                "Expected an idle rune to preserve empty storage, but found " + rune().storage.units());
    }

    private void tickRuneMany(int count) {
        for (int i = 0; i < count; i++) {
            tickRune();
        }
    }

    private HyphaeRuneEntity rune() {
        // orElseThrow fails the test when no block entity of that type sits at the rune position,
        // for example if placeRune was never called.
        return (HyphaeRuneEntity) helper.getLevel().getBlockEntity(runePosition(), BlockRegistry.Hyphae_RUNE_ENTITY.get()).orElseThrow();
    }

    private BlockPos runePosition() {
        return player.blockPosition().offset(2, 2, 2);
    }
}
