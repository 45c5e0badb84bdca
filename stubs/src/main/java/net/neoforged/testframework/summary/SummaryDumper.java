// Stand-in for the host class net.neoforged.testframework.summary.SummaryDumper, written from the shrooms mod's calls.
package net.neoforged.testframework.summary;

public interface SummaryDumper {
}
