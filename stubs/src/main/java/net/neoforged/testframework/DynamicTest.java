// Stand-in for the host class net.neoforged.testframework.DynamicTest, written from the shrooms mod's calls.
package net.neoforged.testframework;

import java.util.List;
import java.util.function.Consumer;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;
import net.neoforged.testframework.gametest.StructureTemplateBuilder;

/**
 * NeoForge's DynamicTest is an interface with pass, fail and enable methods; this class only
 * stores what it is given.
 */
public class DynamicTest {
    private final String id;
    private final String description;
    private final List<String> groups;
    private Consumer<ExtendedGameTestHelper> gameTest;
    private StructureTemplateBuilder template;

    public DynamicTest(String id, String description, List<String> groups) {
        this.id = id;
        this.description = description;
        this.groups = groups;
    }

    public String id() {
        return id;
    }

    public String description() {
        return description;
    }

    public List<String> groups() {
        return groups;
    }

    public void onGameTest(Consumer<ExtendedGameTestHelper> gameTest) {
        this.gameTest = gameTest;
    }

    public Consumer<ExtendedGameTestHelper> gameTestListener() {
        return gameTest;
    }

    public void registerGameTestTemplate(StructureTemplateBuilder template) {
        this.template = template;
    }

    public StructureTemplateBuilder template() {
        return template;
    }
}
