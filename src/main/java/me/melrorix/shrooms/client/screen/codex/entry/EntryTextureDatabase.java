/*
 * Resolves codex icons: an entry's icon is its path under codex/ with the mod prefix, and
 * discoverable entries share one fixed icon.
 */
package me.melrorix.shrooms.client.screen.codex.entry;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;

public final class EntryTextureDatabase {
    public static final Identifier DISCOVERABLE_ICON = Constants.prefix("codex/exclamation_mark");

    public static Identifier getIcon (Identifier entry) {
        return Constants.prefix("codex/" + entry.getPath());
    }
}
