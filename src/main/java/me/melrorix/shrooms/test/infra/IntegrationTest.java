package me.melrorix.shrooms.test.infra;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import me.melrorix.shrooms.spore.SporeUnit;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;
import net.neoforged.testframework.gametest.ParametrizedGameTestSequence;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;

/**
 * The IT base class, this is a custom use of a dynamic test, using the GameTest framework. The
 * one-liner instantiation is:
 *
 * <code>
 *
 * <br/><br/>&nbsp;&nbsp;
 * 
 * @TestHolder @GameTest
 * public static void generalTest(DynamicTest test, RegistrationHelper reg) {
 *   IntegrationTest.of(test, DSLClass::new)
 *     .setup(DSLClass::prepare)
 *     .run(context -> context.doSomething());
 * }
 * </code>
 *
 * @param <DSL> the context type built for every step
 */
public class IntegrationTest<DSL> {

    private final DynamicTest test;
    private final BiFunction<Player, ExtendedGameTestHelper, DSL> contextSupplier;
    private final Consumer<DSL> setupConsumer;

    public record Setup<T>(
            DynamicTest test,
            BiFunction<Player, ExtendedGameTestHelper, T> contextFactory) {

        public IntegrationTest<T> setup(Consumer<T> setupCallback) {
            return new IntegrationTest<>(test, contextFactory, setupCallback);
        }
    }

    private IntegrationTest(
            DynamicTest test,
            BiFunction<Player, ExtendedGameTestHelper, DSL> contextSupplier,
            Consumer<DSL> setupConsumer) {

        this.test = test;
        this.contextSupplier = contextSupplier;
        this.setupConsumer = setupConsumer;
    }

    public static <T> Setup<T> of(
            DynamicTest test,
            BiFunction<Player, ExtendedGameTestHelper, T> contextFactory) {
        // Defaults to a 5x5x5 template.
        return of(test, contextFactory, 5, 5, 5);
    }

    /**
     * @param contextFactory           the factory method for the context, a dedicated env class
     *                                 constructor
     * @return the setup for the IT
     */
    public static <T> Setup<T> of(
            DynamicTest test,
            BiFunction<Player, ExtendedGameTestHelper, T> contextFactory,
            int width,
            int height,
            int depth) {

        // The air fill runs after the stone fill, so it overwrites the stone at y=1 wherever the
        // two regions overlap (x and z from 1 up).
        test.registerGameTestTemplate(StructureTemplateBuilder.withSize(width, height, depth)
                // Set up floor
                .fill(0, 0, 0, width - 1, 1, depth - 1, Blocks.STONE)
                // Make room
                .fill(1, 1, 1, width - 1, height - 1, depth - 1, Blocks.AIR));

        return new Setup<T>(test,
                contextFactory);
    }

    /**
     * Runs a new IT: the setup callback first, then each given step one tick apart, each with a
     * freshly built context.
     */
    @SafeVarargs
    public final void run(Consumer<DSL>... playerSetup) {
        // The sequence is built only when the game test starts, so every run gets its own mock
        // player.
        test.onGameTest(helper -> {
            run(helper, List.of(playerSetup));
        });
    }

    private void run(ExtendedGameTestHelper helper, List<Consumer<DSL>> actions) {
        // The mock player is the sequence parameter: every later step receives this same player.
        ParametrizedGameTestSequence<Player> sequence = helper.startSequence(() -> helper.makeMockPlayer(GameType.SURVIVAL))
                .thenExecute(player -> {
                    setupPlayerPosition(helper, player);
                });

        // Setup runs one tick after the player is positioned.
        sequence = sequence.thenExecuteAfter(1, player -> {
            var envExtension = contextSupplier.apply(player, helper);
            setupConsumer.accept(envExtension);
        });

        for (var consumer : actions) {
            // Each step builds a new context, so nothing stored on a context reaches the next
            // step; state carried between steps must live in the world or on the player.
            sequence = sequence.thenExecuteAfter(1, player -> {
                var envExtension = contextSupplier.apply(player, helper);
                consumer.accept(envExtension);
            });
        }

        // With no steps given, the test succeeds right after setup.
        sequence.thenSucceed();
    }

    private void setupPlayerPosition(ExtendedGameTestHelper helper, Player player) {
        // Centres the player on the origin block, e.g. origin (10, 64, 10) gives (10.5, 64.5,
        // 10.5).
        player.setPos(Vec3.atCenterOf(helper.testInfo.getTestOrigin()));
    }

    private final ArrayList<SporeUnit> units = new ArrayList<>();

    public IntegrationTest<DSL> addUnit(SporeUnit unit) {
        units.add(unit);
        return this;
    }

}
