/*
 * Drives love sprinkler game tests from the player's position. The sprinkler sits at offset
 * (2,2,2) and the spore vessel at (1,2,1), and every lookup re-fetches the block entity at those
 * offsets, so the player must stay put between steps. Placement goes through
 * SporeTransferTest.placeBlock. Filling the vessel and spawning the cow both go through useFlask,
 * which uses the held stack on the vessel's block. Assertions read the storage units of the vessel
 * or sprinkler, or the love state of the first animal found. The sprinkler must be placed first,
 * because tick and animal both look it up and throw if it is missing.
 */
package me.melrorix.shrooms.test.lovesprinkler;

import me.melrorix.shrooms.common.entity.LoveSprinklerEntity;
import me.melrorix.shrooms.common.entity.SporeVesselEntity;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.sporecontainer.HomogeneousSporeContainer;
import me.melrorix.shrooms.test.SporeTransferTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record LoveSprinklerDSL(Player player, ExtendedGameTestHelper helper) {

    public void placeLoveSpinkler() {
        // sprinklerPosition is recomputed for each coordinate. All three calls read the same
        // player position, so they agree.
        SporeTransferTest.placeBlock(helper, player, SporeTransferTest.blockItem(BlockRegistry.LOVE_SPRINKLER),
                sprinklerPosition(player).getX(), sprinklerPosition(player).getY(), sprinklerPosition(player).getZ());
    }

    public void assertAnimalIsNotBreeding() {
        helper.assertFalse(animal().isInLove(), "Expected animal to be chill, but it is in love");
    }

    public void placeAnimal() {
        placeAnimal(false);
    }

    public void placeAnimal(boolean isBaby) {
        // orElseThrow fails the test if no spawn egg is registered for cows. The egg is then used
        // on the vessel block, so the cow spawns near (1,2,1), inside the box that animal()
        // searches around the sprinkler.
        var egg = new ItemStack(SpawnEggItem.byId(EntityTypes.COW).orElseThrow());
        setItemInHand(egg);
        useFlask();
        // The baby flag is set after spawning, on whichever animal animal() finds first.
        animal().setBaby(isBaby);
    }

    public void assertAnimalIsBreeding() {
        helper.assertTrue(animal().isInLove(), "Expected animal to be in love, but it isnt");
    }

    private Animal animal() {
        // Searches a unit box at the sprinkler's centre, grown by 5 in every direction. getFirst
        // throws if no animal is inside it, and with several animals it returns whichever the
        // level lists first.
        return helper.getLevel().getNearbyEntities(Animal.class,
                TargetingConditions.forNonCombat(),
                null,
                AABB.unitCubeFromLowerCorner(Vec3.atCenterOf(sprinkler().getBlockPos()))
                        .inflate(5.0)).getFirst();
    }

    public void assertJarNotEmpty() {
        helper.assertFalse(jar().storage.units().isEmpty(), "Expected jar have spores, but it is empty" + jar().storage.units().size());
    }

    public void assertJarEmpty() {
        // The unit count is appended with no separator, for example "...still contains spores3".
        helper.assertTrue(jar().storage.units().isEmpty(), "Expected jar to be empty after consumption, but it still contains spores" + jar().storage.units().size());
    }

    public void assertLoveSprinklerNotEmpty() {
        helper.assertFalse(sprinkler().storage.units().isEmpty(), "Expected sprinkler to not be empty, but it is");
    }

    public void placeJar(SporeUnit sporeUnit) {
        SporeTransferTest.placeBlock(helper, player, SporeTransferTest.blockItem(BlockRegistry.SPORE_VESSEL),
                jar(player).getX(), jar(player).getY(), jar(player).getZ());
        // SporeUnit.EMPTY leaves the vessel placed but unfilled. Any other unit is put in hand as
        // a container and used on the vessel.
        if (sporeUnit.equals(SporeUnit.EMPTY))
            return;
        setItemInHand(HomogeneousSporeContainer.of(sporeUnit));
        useFlask();
    }

    /**
     * Runs tick() i times; zero or a negative i runs none.
     */
    public void tickRepeatedly(int i) {
        for (int j = 0; j < i; j++) {
            tick();
        }
    }

    private SporeVesselEntity jar() {
        return helper.getLevel().getBlockEntity(jar(player), BlockRegistry.SPORE_VESSEL_ENTITY.get()).orElseThrow();
    }

    /**
     * Example: a player at (0,1,0) gives the sprinkler at (2,3,2) and the vessel at (1,3,1).
     */
    private static BlockPos sprinklerPosition(Player player) {
        return player.blockPosition().offset(2, 2, 2);
    }

    private static BlockPos jar(Player player) {
        return player.blockPosition().offset(1, 2, 1);
    }

    private void setItemInHand(ItemStack filledFlaskOfType) {
        player().setItemInHand(InteractionHand.MAIN_HAND, filledFlaskOfType);
    }

    private void useFlask() {
        // The hit aims at the vessel's centre on its north face with inside set to true. Every
        // held-item action in this class targets this block.
        helper().useBlock(jar(player()), player(), new BlockHitResult(Vec3.atCenterOf(jar(player())), Direction.NORTH, jar(player()), true));
    }

    private LoveSprinklerEntity sprinkler() {
        return helper.getLevel().getBlockEntity(sprinklerPosition(player), BlockRegistry.LOVE_SPRINKLER_ENTITY.get()).orElseThrow();
    }

    public void tick() {
        // Calls the block entity's tick directly rather than advancing the level, so only the
        // sprinkler updates.
        sprinkler().tick();
    }
}
