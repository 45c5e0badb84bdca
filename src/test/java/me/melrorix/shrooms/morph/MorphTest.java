/*
 * Covers morphing a player into a mob through MorphUtil: the morphic cactus drawing juice from a
 * mob it touches, eating a juicy cactus to morph and a raw one to unmorph, the hitbox answer to
 * EntityEvent.Size, the per-tick abilities a morph grants, the morph wand and the diminishroom's
 * timed shrink. Each test starts with a survival player in the level at 17000.5, 64, 0.5; spawn()
 * places mobs three blocks along x and eat() uses the held stack and ticks until the use ends.
 * juiceOf() builds the tag shape a drawn juice has, so tests can set a morph directly. cleanUp()
 * discards every entity in the box around the player, the player included.
 */
package me.melrorix.shrooms.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.item.DiminishroomItem;
import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.item.MorphicCactusItem.MorphUtil;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.host.ExampleHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.EntityEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MorphTest {
    private final ExampleHost host = ExampleHost.start();
    private final ServerPlayer player = new ServerPlayer(host.level, GameType.SURVIVAL);

    MorphTest() {
        // Positioned and added in the constructor, so JUnit's per-test instance gives each test a
        // fresh player in the level.
        player.setPos(17000.5, 64, 0.5);
        host.level.addFreshEntity(player);
    }

    @AfterEach
    void cleanUp() {
        host.level.getEntitiesOfClass(Entity.class, new AABB(16990, 0, -10, 17010, 128, 10)).forEach(Entity::discard);
    }

    private LivingEntity spawn(EntityType<? extends LivingEntity> type) {
        // The mob is created with the TRIGGERED reason and lands three blocks east of the player.
        LivingEntity mob = type.create(host.level, EntitySpawnReason.TRIGGERED);
        mob.setPos(17003.5, 64, 0.5);
        host.level.addFreshEntity(mob);
        return mob;
    }

    /** Holds the stack in the main hand, uses it and ticks until the use ends, as eating does. */
    private ItemStack eat(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.getMainHandItem().getItem().use(host.level, player, InteractionHand.MAIN_HAND);
        // 32 ticks must be enough for the use to end, which the next assertion checks; the
        // returned stack is what remains in the hand.
        for (int tick = 0; tick < 32; tick++) host.level.tick();
        assertFalse(player.isUsingItem());
        return player.getMainHandItem();
    }

    private static CompoundTag juiceOf(EntityType<?> type) {
        CompoundTag tag = new CompoundTag();
        // The entity type is stored under TAG_ENTITY_TYPE as its registry key string, such as
        // minecraft:cow, the form getJuice returns in the first test.
        tag.putString(MorphicCactusItem.MorphKeys.TAG_ENTITY_TYPE, EntityType.getKey(type).toString());
        return tag;
    }

    @Test
    void aDroppedCactusTouchingACowTakesItsJuice() {
        ItemStack raw = new ItemStack(ItemsRegistry.MORPHIC_CACTUS.get());
        // The hover name is compared as its translation key; the raw and juicy forms use different
        // keys.
        assertEquals("item.shrooms.morphic_cactus.raw", raw.getHoverName().getString());
        LivingEntity cow = spawn(EntityTypes.COW);
        // The item entity is put at the cow's own position so the two touch on the first tick.
        host.level.addFreshEntity(new ItemEntity(host.level, cow.getX(), cow.getY(), cow.getZ(), raw));

        host.level.tick();

        assertTrue(MorphicCactusItem.isJuicy(raw));
        assertEquals("minecraft:cow", MorphicCactusItem.getJuice(raw).orElseThrow().getString("entity_type").orElseThrow());
        assertNotNull(raw.get(DataComponents.CUSTOM_MODEL_DATA));
        assertEquals("item.shrooms.morphic_cactus.juicy", raw.getHoverName().getString());
    }

    @Test
    void eatingJuicyCactusMorphsAndEatingRawCactusUnmorphs() {
        ItemStack juicy = new ItemStack(ItemsRegistry.MORPHIC_CACTUS.get(), 2);
        // Juice is drawn from a cow directly, without the drop-and-touch path.
        MorphicCactusItem.drawJuice(juicy, spawn(EntityTypes.COW));

        // Eating uses up one of the two cacti.
        assertEquals(1, eat(juicy).getCount());
        assertTrue(MorphUtil.isMorphed(player));
        assertSame(EntityTypes.COW, MorphUtil.getMorphedType(player));
        EntityDimensions size = MorphUtil.getMorphedDimensions(player).orElseThrow();
        // Hitbox and base speed now come from the cow: 0.9 wide, 1.4 tall, speed 0.7.
        assertEquals(0.9F, size.width());
        assertEquals(1.4F, size.height());
        assertEquals(0.7D, player.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());

        eat(new ItemStack(ItemsRegistry.MORPHIC_CACTUS.get()));
        assertFalse(MorphUtil.isMorphed(player));
        assertTrue(MorphUtil.getMorphedDimensions(player).isEmpty());
        // Unmorphing restores a base movement speed of 0.1.
        assertEquals(0.1D, player.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
    }

    @Test
    void theMorphSetsTheHitboxFromADummyOfItsType() {
        MorphUtil.setMorph(player, juiceOf(EntityTypes.SPIDER));
        // Posting the Size event with the player's normal dimensions returns the spider's 1.4 by
        // 0.9, and MorphUtil must report that same size.
        EntityDimensions size = host.post(new EntityEvent.Size(player, EntityTypes.PLAYER.getDimensions())).getNewSize();
        assertEquals(1.4F, size.width());
        assertEquals(0.9F, size.height());
        assertEquals(size, MorphUtil.getMorphedDimensions(player).orElseThrow());

        // Without a morph the host's own size stays.
        MorphUtil.clearMorph(player);
        // With no morph the event's size is left as the very object passed in, hence assertSame.
        assertSame(EntityTypes.PLAYER.getDimensions(), host.post(new EntityEvent.Size(player, EntityTypes.PLAYER.getDimensions())).getNewSize());
    }

    @Test
    void theMorphGivesItsMovesEachTick() {
        // A bat may fly; a cow takes flight away again in survival.
        MorphUtil.setMorph(player, juiceOf(EntityTypes.BAT));
        host.level.tick();
        assertTrue(player.getAbilities().mayfly);
        MorphUtil.setMorph(player, juiceOf(EntityTypes.COW));
        host.level.tick();
        // The cow morph in survival must withdraw the flight the bat gave.
        assertFalse(player.getAbilities().mayfly);

        // A chicken falls slowly, and only while falling.
        MorphUtil.setMorph(player, juiceOf(EntityTypes.CHICKEN));
        player.setDeltaMovement(0, -0.5, 0);
        host.level.tick();
        // Falling at -0.5, one tick leaves -0.3.
        assertEquals(-0.3, player.getDeltaMovement().y, 1e-9);
        player.setDeltaMovement(0, 0.2, 0);
        host.level.tick();
        // Moving up at 0.2 is left alone, so the slowing applies only to a negative y.
        assertEquals(0.2, player.getDeltaMovement().y, 1e-9);

        // A spider climbs the wall it pushes against.
        MorphUtil.setMorph(player, juiceOf(EntityTypes.SPIDER));
        player.horizontalCollision = true;
        player.setDeltaMovement(0, -0.1, 0);
        host.level.tick();
        // With horizontalCollision set, a downward -0.1 becomes a climb of 0.2 after one tick.
        assertEquals(0.2, player.getDeltaMovement().y, 1e-9);
    }

    @Test
    void aBlazeMorphNowAndThenSetsFireBesideItsFeet() {
        MorphUtil.setMorph(player, juiceOf(EntityTypes.BLAZE));
        AABB beside = new AABB(16999, 64, -1, 17002, 66, 2);
        long fires = 0;
        // The fire is random, so the loop ticks up to 4000 times and stops at the first tick that
        // finds any fire in the box beside the feet.
        for (int tick = 0; tick < 4000 && fires == 0; tick++) {
            host.level.tick();
            fires = host.level.getBlockStates(beside).filter(state -> state.is(Blocks.FIRE)).count();
        }
        // Exactly one fire block is expected when the first is found.
        assertEquals(1, fires);
        // The loop bounds cover the same blocks as the beside box, so any fire is cleared for
        // later tests.
        for (int x = 16999; x <= 17001; x++)
            for (int y = 64; y <= 65; y++)
                for (int z = -1; z <= 1; z++) host.level.removeBlock(new BlockPos(x, y, z), false);
    }

    @Test
    void theMorphWandMorphsIntoTheMobItTouchesAndBack() {
        MorphUtil.setMorph(player, juiceOf(EntityTypes.SPIDER));
        ItemStack wand = new ItemStack(ItemsRegistry.MORPH_WAND.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, wand);
        // Starting as a spider makes touching the cow a switch between morphs rather than a first
        // morph.
        wand.getItem().interactLivingEntity(wand, player, spawn(EntityTypes.COW), InteractionHand.MAIN_HAND);
        assertTrue(MorphUtil.isMorphed(player));
        assertSame(EntityTypes.COW, MorphUtil.getMorphedType(player));
        assertEquals(0.9F, host.post(new EntityEvent.Size(player, EntityTypes.PLAYER.getDimensions())).getNewSize().width());
        // The stored dimensions must follow the new morph; 0.9 is the cow's width, where the
        // spider's was 1.4.
        assertEquals(0.9F, MorphUtil.getMorphedDimensions(player).orElseThrow().width(), "the cow's size, not the spider's");

        // Using the wand without a target undoes the morph fully: no type, no dimensions and base
        // speed back to 0.1.
        wand.getItem().use(host.level, player, InteractionHand.MAIN_HAND);
        assertFalse(MorphUtil.isMorphed(player));
        assertEquals(null, MorphUtil.getMorphedType(player));
        assertTrue(MorphUtil.getMorphedDimensions(player).isEmpty());
        assertEquals(0.1D, player.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
    }

    @Test
    void aDiminishroomShrinksAResearchedPlayerUntilItWearsOff() {
        // Research of the amorphicshroom entry is what lets the diminishroom shrink the player;
        // the next test eats one without it.
        player.setData(StorageRegistry.completedResearchAttachment, List.of(CodexEntry.AMORPHICSHROOM_KEY));
        assertEquals(1, eat(new ItemStack(ItemsRegistry.DIMINISHROOM.get(), 2)).getCount());
        // Eating one of two sets base SCALE to DiminishroomItem.SCALE and marks the effect active.
        assertEquals(DiminishroomItem.SCALE, player.getAttribute(Attributes.SCALE).getBaseValue());
        assertTrue(DiminishroomItem.isActive(player));

        // After DURATION_TICKS ticks the scale is back to 1.0 and the effect is over.
        for (long tick = 0; tick < DiminishroomItem.DURATION_TICKS; tick++) host.level.tick();
        assertEquals(1.0D, player.getAttribute(Attributes.SCALE).getBaseValue());
        assertFalse(DiminishroomItem.isActive(player));
    }

    @Test
    void aDiminishroomOnlyBurstsForAnUnresearchedPlayer() {
        // Unresearched, the single diminishroom is used up, yet scale stays 1.0 and no effect is
        // active.
        assertTrue(eat(new ItemStack(ItemsRegistry.DIMINISHROOM.get())).isEmpty());
        assertEquals(1.0D, player.getAttribute(Attributes.SCALE).getBaseValue());
        assertFalse(DiminishroomItem.isActive(player));
    }
}
