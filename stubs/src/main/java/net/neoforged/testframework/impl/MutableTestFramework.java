// Stand-in for the host class net.neoforged.testframework.impl.MutableTestFramework, written from the shrooms mod's calls.
package net.neoforged.testframework.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.testframework.DynamicTest;
import net.neoforged.testframework.annotation.ForEachTest;
import net.neoforged.testframework.annotation.TestHolder;
import net.neoforged.testframework.conf.FrameworkConfiguration;
import net.neoforged.testframework.conf.MissingDescriptionAction;
import net.neoforged.testframework.registration.RegistrationHelper;

public class MutableTestFramework {
    private static final Map<Identifier, MutableTestFramework> INITIALISED = new LinkedHashMap<>();
    private final FrameworkConfiguration configuration;
    private final Map<String, DynamicTest> tests = new LinkedHashMap<>();

    public MutableTestFramework(FrameworkConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Collects the mod's static @TestHolder methods, with their class's @ForEachTest defaults, and
     * calls each with its DynamicTest so that it registers its template and game-test listener.
     */
    public void init(IEventBus modBus, ModContainer container) {
        INITIALISED.put(configuration.id(), this);
        for (Class<?> type : container.getModClasses()) {
            ForEachTest defaults = type.getAnnotation(ForEachTest.class);
            List<String> groups = defaults == null ? List.of() : List.of(defaults.groups());
            for (Method method : type.getDeclaredMethods()) {
                TestHolder holder = method.getAnnotation(TestHolder.class);
                // Only static methods are picked up; @TestHolder on a class is ignored here,
                // though NeoForge's framework also accepts annotated test classes.
                if (holder == null || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String description = String.join("\n", holder.description());
                if (description.isBlank() && configuration.onMissingDescription() == MissingDescriptionAction.ERROR) {
                    throw new IllegalStateException("Test " + method.getName() + " in " + type.getName() + " has no description");
                }
                // enabledByDefault is never read and nothing registers the listeners as game
                // tests; NeoForge's framework does both.
                DynamicTest test = new DynamicTest(method.getName(), description, groups);
                tests.put(test.id(), test);
                try {
                    method.setAccessible(true);
                    method.invoke(null, test, new RegistrationHelper());
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static MutableTestFramework byId(Identifier id) {
        return INITIALISED.get(id);
    }

    public Map<String, DynamicTest> tests() {
        return tests;
    }
}
