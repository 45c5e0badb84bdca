/*
 * Turns codex chapters into discovery rules. Self-loop connections give the research that counts
 * as done by default. Every other connection, hidden or not, becomes a prerequisite-to-target
 * pair. An entry is discoverable when it has prerequisites, all of them are completed, and the
 * entry itself is not completed.
 */
package me.melrorix.shrooms.codex;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import me.melrorix.shrooms.spore.composition.Pair;

import net.minecraft.resources.Identifier;

final class DiscoveryGraph {
    private DiscoveryGraph() {
    }

    /**
     * Example: connections (A,A), (A,B) and, in another chapter, (A,A) give [A]; distinct drops
     * the repeat.
     */
    static List<Identifier> defaultCompletedResearch(Collection<CodexChapter> chapters) {
        return chapters
                .stream()
                .flatMap(chapter -> chapter.entries().stream())
                .filter(connection -> connection.start().equals(connection.end()))
                .map(CodexChapter.EntryConnection::start)
                .distinct()
                .toList();
    }

    /**
     * Duplicate edges are kept; isDiscoverable removes them with distinct.
     */
    static List<Pair<Identifier, Identifier>> connections(Collection<CodexChapter> chapters) {
        return chapters
                .stream()
                .flatMap(chapter -> Stream.concat(chapter.entries().stream(), chapter.hiddenPrerequisites().stream()))
                .filter(connection -> !connection.start().equals(connection.end()))
                .map(connection -> new Pair<>(connection.start(), connection.end()))
                .toList();
    }

    /**
     * Example: for pairs (A,C) and (B,C), completed {A} gives false and {A,B} gives true. An entry
     * with no incoming pair is never discoverable.
     */
    static boolean isDiscoverable(
            Identifier entry,
            Collection<Pair<Identifier, Identifier>> connections,
            Collection<Identifier> completedResearch) {
        var prerequesites = connections.stream().
                filter(connection -> connection.getB().equals(entry)).
                map(Pair::getA).
                distinct().
                toList();

        return !prerequesites.isEmpty() &&
                prerequesites.stream().allMatch(completedResearch::contains) &&
                !completedResearch.contains(entry);
    }
}
