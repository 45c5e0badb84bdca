// Stand-in for the host class net.neoforged.testframework.summary.GitHubActionsStepSummaryDumper, written from the shrooms mod's calls.
package net.neoforged.testframework.summary;

public class GitHubActionsStepSummaryDumper implements SummaryDumper {
}
