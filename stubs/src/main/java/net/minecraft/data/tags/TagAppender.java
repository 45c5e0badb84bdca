// Stand-in for the host class net.minecraft.data.tags.TagAppender, written from the shrooms mod's calls.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.List;

public class TagAppender<E> {
    private final List<E> entries = new ArrayList<>();

    // The entries added so far, in order.
    public List<E> build() {
        return List.copyOf(entries);
    }

    @SafeVarargs
    public final TagAppender<E> add(E... elements) {
        entries.addAll(List.of(elements));
        return this;
    }
}
