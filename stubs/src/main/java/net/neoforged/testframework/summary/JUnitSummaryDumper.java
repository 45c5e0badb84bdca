// Stand-in for the host class net.neoforged.testframework.summary.JUnitSummaryDumper, written from the shrooms mod's calls.
package net.neoforged.testframework.summary;

import java.nio.file.Path;

public class JUnitSummaryDumper implements SummaryDumper {
    private final Path outputDir;

    public JUnitSummaryDumper(Path outputDir) {
        this.outputDir = outputDir;
    }
}
