// Stand-in for the host class net.neoforged.testframework.DynamicTest, written from the shrooms mod's calls.
package net.neoforged.testframework;

import java.util.function.Consumer;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;

public class DynamicTest {
    private Consumer<ExtendedGameTestHelper> gameTest;
    private StructureTemplateBuilder template;

    public void onGameTest(Consumer<ExtendedGameTestHelper> gameTest) {
        this.gameTest = gameTest;
    }

    public void registerGameTestTemplate(StructureTemplateBuilder template) {
        this.template = template;
    }
}
