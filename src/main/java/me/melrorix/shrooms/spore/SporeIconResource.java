/*
 * Maps each spore type id to a texture identifier under textures/spore/type_icons, building the
 * table once from SporeType.values() when the class loads; lookups that miss fall back to the
 * "none" icon.
 */
package me.melrorix.shrooms.spore;

import java.util.HashMap;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;

public class SporeIconResource {
    private static Identifier create(String id) {
        return Constants.prefix("textures/spore/type_icons/" + id.toLowerCase() + ".png");
    }

    private static HashMap<String, Identifier> makeAllIcons(){
        HashMap<String, Identifier> icons = new HashMap<>();
        for(SporeType type : SporeType.values()){
            icons.put(type.id(), create(type.id()));
        }
        return icons;
    }

    private static final HashMap<String, Identifier> ALL_ICONS = makeAllIcons();

    public static final Identifier UNKNOWN_ICON = create("unknown");

    /**
     * Keys are the ids as declared, so the lookup is case-sensitive: "FIRE" finds its icon, while
     * "fire" gets the none icon.
     */
    public static Identifier fromId(String id){
        if(id == null || id.isEmpty()) return create("none");
        Identifier icon = ALL_ICONS.get(id);
        if(icon == null) return create("none");
        return icon;
    }
}
