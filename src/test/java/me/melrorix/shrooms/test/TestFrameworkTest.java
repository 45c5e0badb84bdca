/*
 * Starts the example host and checks that the test framework registered under the prefixed id
 * "tests" holds one DynamicTest per @TestHolder method. Those methods are found by reflection over
 * the container's mod classes. The test then checks that every registered test has a description,
 * an integration group, a template and a game-test listener. It also compares one known holder's
 * annotation with the matching registered test.
 */
package me.melrorix.shrooms.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.host.ExampleHost;
import me.melrorix.shrooms.test.morphiccactus.MorphicCactusTest;

import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.impl.MutableTestFramework;
import net.neoforged.testframework.registration.RegistrationHelper;

import org.junit.jupiter.api.Test;

class TestFrameworkTest {

    @Test
    void startHandsEveryTestHolderToTheFramework() throws NoSuchMethodException {
        ExampleHost host = ExampleHost.start();
        Map<String, DynamicTest> tests = MutableTestFramework.byId(Constants.prefix("tests")).tests();

        // getDeclaredMethods includes non-public methods but not inherited ones, so each annotated
        // method declared on a mod class counts once.
        long holders = host.container.getModClasses().stream()
                .flatMap(type -> List.of(type.getDeclaredMethods()).stream())
                .filter(method -> method.isAnnotationPresent(TestHolder.class))
                .count();
        assertEquals(holders, tests.size());
        for (DynamicTest test : tests.values()) {
            // test.id() is used as the failure message so that a failing test can be named. Only
            // the first group is checked for the "integration." prefix.
            assertTrue(!test.description().isBlank(), test.id());
            assertTrue(test.groups().getFirst().startsWith("integration."), test.id());
            assertNotNull(test.template(), test.id());
            assertNotNull(test.gameTestListener(), test.id());
        }

        // getMethod finds only a public method with exactly these two parameter types, and it
        // throws NoSuchMethodException otherwise.
        Method method = MorphicCactusTest.class.getMethod("rawCactusHasNoJuice", DynamicTest.class, RegistrationHelper.class);
        // The registered tests are looked up by the holder method's name. Only the first element
        // of the annotation's description array is compared.
        DynamicTest cactus = tests.get("rawCactusHasNoJuice");
        assertEquals(method.getAnnotation(TestHolder.class).description()[0], cactus.description());
        assertEquals(List.of("integration.morphic_cactus"), cactus.groups());
    }
}
