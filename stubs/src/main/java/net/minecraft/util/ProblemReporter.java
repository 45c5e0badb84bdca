// Stand-in for the host class net.minecraft.util.ProblemReporter, written from the shrooms mod's calls.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
    };
}
