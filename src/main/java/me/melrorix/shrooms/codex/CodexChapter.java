/*
 * Describes one codex chapter as data read through CODEC: its identifier, display name, x and y
 * coordinates, an optional position, and two lists of entry connections. DiscoveryGraph reads any
 * entry connection whose start equals its end as research that is complete from the start. It
 * reads every other connection in entries or hiddenPrerequisites as a prerequisite edge from start
 * to end.
 */
package me.melrorix.shrooms.codex;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;

public record CodexChapter(
        Identifier chapter,
        List<EntryConnection> entries, // pairs of identifier 2 entries of what to connect
        List<EntryConnection> hiddenPrerequisites, // pairs of identifier 2 entries of what to connect
        String name,
        double x,
        double y,
        Optional<Integer> position) {

    /**
     * Fills hiddenPrerequisites with an empty list, the same default CODEC uses when that field is
     * absent.
     */
    public CodexChapter(
            Identifier chapter,
            List<EntryConnection> entries, // pairs of identifier 2 entries of what to connect
            String name,
            double x,
            double y,
            Optional<Integer> position) {
        this(chapter, entries, List.of(), name, x, y, position);
    }

    /**
     * A directed edge: start must be completed before end can be discovered; a self-loop (start
     * equal to end) marks end as completed by default.
     */
    public record EntryConnection(Identifier start, Identifier end)  {
        public final static Codec<EntryConnection> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Identifier.CODEC.fieldOf("start").forGetter(EntryConnection::start),
                Identifier.CODEC.fieldOf("end").forGetter(EntryConnection::end)
        ).apply(instance, EntryConnection::new));

        public Identifier getFirst() {
            return start;
        }

        public Identifier getSecond() {
            return end;
        }
    }


    /**
     * The basics chapter's constant is named GNOMANCY_CHAPTER, but its path is "basics".
     */
    public final static Identifier GNOMANCY_CHAPTER = Constants.prefix("basics");
    public final static Identifier WITCHERY_CHAPTER = Constants.prefix("witchery");
    public final static Identifier DEMONOLOGY_CHAPTER = Constants.prefix("demonology");
    public final static Identifier MASONRY_CHAPTER = Constants.prefix("masonry");
    public final static Identifier MORPHOLOGY_CHAPTER = Constants.prefix("morphology");

    /**
     * All fields are required except hiddenPrerequisites, which defaults to an empty list, and
     * position, which may be absent; with the lenient flag false, a present but malformed position
     * fails decoding instead of being dropped.
     */
    public final static Codec<CodexChapter> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("chapter").forGetter(CodexChapter::chapter),
            EntryConnection.CODEC.listOf().fieldOf("entries").forGetter(CodexChapter::entries),
            EntryConnection.CODEC.listOf().optionalFieldOf("hiddenPrerequisites", List.of()).forGetter(CodexChapter::hiddenPrerequisites),
            Codec.STRING.fieldOf("name").forGetter(CodexChapter::name),
            Codec.DOUBLE.fieldOf("x").forGetter(CodexChapter::x),
            Codec.DOUBLE.fieldOf("y").forGetter(CodexChapter::y),
            Codec.optionalField("position", Codec.INT, false).forGetter(CodexChapter::position)
    ).
            apply(instance, CodexChapter::new));

}
