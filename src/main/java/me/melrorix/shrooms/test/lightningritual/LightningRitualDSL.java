/*
 * Test steps for the lightning ritual and the sand-to-Fulcrito strike, with every position offset
 * from the player's block. placeRitualRunes puts two hyphae runes on stone, a sand block between
 * and below them, and spore units into each rune's storage. The weather steps rewrite the level's
 * weather data, the catalyst step puts a lightning rod into the controller rune's inventory, and
 * completeRitual ticks the controller by hand. The strike step builds a lightning bolt over the
 * sand and passes a tick event for it straight to the transmutation handler. Rune block entities
 * are looked up again on each call, so placeRitualRunes must run before any step that touches a
 * rune.
 */
package me.melrorix.shrooms.test.lightningritual;

import me.melrorix.shrooms.common.entity.HyphaeRuneEntity;
import me.melrorix.shrooms.common.event.LightningSandTransmutationHandler;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.ritual.Ritual;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record LightningRitualDSL(Player player, ExtendedGameTestHelper helper) {

    /**
     * Number of manual controller ticks completeRitual runs for the ritual to finish.
     */
    private static final int RITUAL_COMPLETION_TICKS = 8;
    private static final int COGNITION_RUNE_AMOUNT = 32;
    private static final int ENERGY_RUNE_AMOUNT = 4;
    /**
     * Inventory slot for the catalyst, shared by the input step and both catalyst checks.
     */
    private static final int CATALYST_SLOT = 14;

    public void placeRitualRunes() {
        placeRune(controllerRunePosition());
        placeRune(energyRunePosition());
        // Sand is placed here as well, so the full ritual test has sand at the strike site without
        // calling givenSandAtStrikeSite.
        helper.getLevel().setBlockAndUpdate(strikeSite(), Blocks.SAND.defaultBlockState());

        controllerRune().storage.add(new SporeUnit(COGNITION_RUNE_AMOUNT, SporeType.COGNITION));
        energyRune().storage.add(new SporeUnit(ENERGY_RUNE_AMOUNT, SporeType.ENERGY));
    }

    public void givenRain() {
        setWeather(true, false);
    }

    public void givenClearWeather() {
        setWeather(false, false);
    }

    public void givenLightningRitualInput() {
        controllerRune().inventory.setStackInSlot(CATALYST_SLOT, new ItemStack(lightningRodItem()));
    }

    public void completeRitual() {
        for (int i = 0; i < RITUAL_COMPLETION_TICKS; i++) {
            // controllerRune() is fetched again each pass; orElseThrow fails the step if the rune
            // block entity has gone.
            controllerRune().tick();
        }
    }

    public void assertClearWeatherRitualFailsAndKeepsCatalyst() {
        // Weather and catalyst are set inside this step because its test runs only this one step
        // after setup.
        givenClearWeather();
        givenLightningRitualInput();

        // perform is called directly on the controller instead of ticking it; the second element
        // of its result, cast to Ritual.Error, is non-null when the ritual refuses.
        Ritual.Error error = (Ritual.Error) Ritual.LIGHTNING_RITUAL.getB().perform(controllerRune()).getB();
        helper.assertTrue(error != null, "Expected lightning ritual to reject clear weather, but it completed");
        assertLightningRodCatalystRemains();
    }

    public void assertLightningRodCatalystRemains() {
        helper.assertTrue(controllerRune().inventory.getStackInSlot(CATALYST_SLOT).is(lightningRodItem()), "Expected failed lightning ritual to keep the lightning rod catalyst");
    }

    public void givenSandAtStrikeSite() {
        helper.getLevel().setBlockAndUpdate(strikeSite(), Blocks.SAND.defaultBlockState());
    }

    public void strikeSandWithLightning() {
        // The bolt type is looked up by id in the entity registry, and the result of create is
        // cast to LightningBolt.
        LightningBolt lightning = (LightningBolt) ((EntityType) BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("lightning_bolt"))).create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(lightning != null, "Expected test lightning bolt to be created");
        // Bottom center of the block above the sand is its top face; for a strike site at (x, y,
        // z) the bolt stands at (x+0.5, y+1, z+0.5).
        lightning.setPos(Vec3.atBottomCenterOf(strikeSite().above()));

        // The bolt is never added to the level, so only the handler's reaction to this one
        // synthetic post-tick event is tested.
        LightningSandTransmutationHandler.onLightningTick(new EntityTickEvent.Post(lightning));
    }

    public void assertStrikeSiteBecameFulcrito() {
        Block actual = helper.getLevel().getBlockState(strikeSite()).getBlock();
        helper.assertTrue(actual == BlockRegistry.FULCRITO.get(), "Expected lightning-struck sand to become Fulcrito, but found " + actual);
    }

    private void placeRune(BlockPos pos) {
        // Stone is set below the rune position before the rune, so each rune has a solid block
        // beneath it.
        helper.getLevel().setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        helper.getLevel().setBlockAndUpdate(pos, BlockRegistry.HYPHAE_RUNE.get().defaultBlockState());
    }

    private void setWeather(boolean raining, boolean thundering) {
        ServerLevel level = helper.getLevel();
        WeatherData weather = level.getWeatherData();
        // Rain sets clear time 0 and rain time 6000, clear weather the reverse; the rain and
        // thunder levels are set too, so the level's current levels match the weather data.
        weather.setClearWeatherTime(raining ? 0 : 6000);
        weather.setRainTime(raining ? 6000 : 0);
        weather.setThunderTime(thundering ? 6000 : 0);
        weather.setRaining(raining);
        weather.setThundering(thundering);
        helper.getLevel().setRainLevel(raining ? 1.0F : 0.0F);
        helper.getLevel().setThunderLevel(thundering ? 1.0F : 0.0F);
    }

    private HyphaeRuneEntity controllerRune() {
        return (HyphaeRuneEntity) helper.getLevel().getBlockEntity(controllerRunePosition(), BlockRegistry.Hyphae_RUNE_ENTITY.get()).orElseThrow();
    }

    private HyphaeRuneEntity energyRune() {
        return (HyphaeRuneEntity) helper.getLevel().getBlockEntity(energyRunePosition(), BlockRegistry.Hyphae_RUNE_ENTITY.get()).orElseThrow();
    }

    private BlockPos controllerRunePosition() {
        // Controller at (2,2,2) and energy rune at (4,2,2) from the player's block; strikeSite at
        // (3,1,2) lies midway between them on x and one block lower.
        return player.blockPosition().offset(2, 2, 2);
    }

    private BlockPos energyRunePosition() {
        return player.blockPosition().offset(4, 2, 2);
    }

    private BlockPos strikeSite() {
        return player.blockPosition().offset(3, 1, 2);
    }

    private Item lightningRodItem() {
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("lightning_rod"));
    }
}
