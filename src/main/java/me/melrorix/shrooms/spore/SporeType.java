/*
 * Defines the spore types as record constants of id, ARGB colour and display name, with lookups by
 * id, by position and back again. values() builds the ordered list, BY_NAME is filled from it in a
 * static block, and fromIndex and ordinal both rely on its order, so reordering it changes the
 * index each type maps to. Lookups match ids, not field names: DECAY and its alias DEFICIT are one
 * object whose id is "DEFICIT".
 */
package me.melrorix.shrooms.spore;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public record SporeType(String id, int color, String displayName) {
    //Neutral
    public static final SporeType NONE = new SporeType("NONE", 0xAAAAAA, "None");
    public static final SporeType AIR = new SporeType("AIR", 0xFF87CEEB, "Air");
    /**
     * The display name "Damage" differs from the id, and lookups match only the id "HOSTILITY".
     */
    public static final SporeType HOSTILITY = new SporeType("HOSTILITY", 0xFFEE9A9A, "Damage");
    public static final SporeType AURA = new SporeType("AURA", 0xFF7FFFD4, "Aura");
    public static final SporeType BEAST = new SporeType("BEAST", 0xFFA0522D, "Beast");
    public static final SporeType BLOOD = new SporeType("BLOOD", 0xFFB22222, "Blood");
    public static final SporeType CHAOS = new SporeType("CHAOS", 0xFFDC143C, "Chaos");
    public static final SporeType CLOTH = new SporeType("CLOTH", 0xFFD2B48C, "Cloth");
    public static final SporeType COGNITION = new SporeType("COGNITION", 0xFF708090, "Cognition");
    public static final SporeType CORRUPTION = new SporeType("CORRUPTION", 0xFF800080, "Corruption");
    public static final SporeType DEATH = new SporeType("DEATH", 0xFF2F4F4F, "Death");
    /**
     * The id here is "DEFICIT", so ofValue("DECAY") returns NONE while ofValue("deficit") returns
     * this constant.
     */
    public static final SporeType DECAY = new SporeType("DEFICIT", 0xFF555555, "Deficit");
    public static final SporeType ENERGY = new SporeType("ENERGY", 0xFFFFD700, "Energy");
    public static final SporeType EARTH = new SporeType("EARTH", 0xFF8B4513, "Earth");
    public static final SporeType FIRE = new SporeType("FIRE", 0xFFFF4500, "Fire");
    public static final SporeType FISH = new SporeType("FISH", 0xFF32C4EE, "Fish");
    public static final SporeType FLIGHT = new SporeType("FLIGHT", 0xFFB0E0E6, "Flight");
    public static final SporeType FOOD = new SporeType("FOOD", 0xFFD2D431, "Food");
    public static final SporeType HERBS = new SporeType("HERBS", 0xFF228B22, "Herbs");
    public static final SporeType HUMAN = new SporeType("HUMAN", 0xFFF5DEB3, "Human");
    public static final SporeType ICE = new SporeType("ICE", 0xFF32E4EE, "Ice");
    public static final SporeType KNOWLEDGE = new SporeType("KNOWLEDGE", 0xFF4682B4, "Knowledge");
    public static final SporeType LIFE = new SporeType("LIFE", 0xFF32CD32, "Life");
    public static final SporeType LIGHT = new SporeType("LIGHT", 0xFFFFFFE0, "Light");
    public static final SporeType MAGIC = new SporeType("MAGIC", 0xFF8A2BE2, "Magic");
    public static final SporeType MEMORY = new SporeType("MEMORY", 0xFFFFE4B5, "Memory");
    public static final SporeType MOVEMENT = new SporeType("MOVEMENT", 0xFF00CED1, "Movement");
    public static final SporeType SPIRIT = new SporeType("SPIRIT", 0xFFE0FFFF, "Spirit");
    public static final SporeType STICKYNESS = new SporeType("STICKYNESS", 0xFF7FFF00, "Stickyness");
    public static final SporeType TOOL = new SporeType("TOOL", 0xFFC0C0C0, "Tool");
    public static final SporeType TRAVEL = new SporeType("TRAVEL", 0xFF40E0D0, "Travel");
    public static final SporeType UNDEAD = new SporeType("UNDEAD", 0xFF93940F, "Undead");
    public static final SporeType WATER = new SporeType("WATER", 0xFF1E90FF, "Water");
    public static final SporeType CRYSTAL = new SporeType("CRYSTAL", 0xFF00FFFF, "Crystal");
    public static final SporeType ORDER = new SporeType("ORDER", 0xFFFFD700, "Order");
    public static final SporeType VACUUM = new SporeType("VACUUM", 0xFF000000, "Vacuum");
    public static final SporeType METAL = new SporeType("METAL", 0xFFB0C4DE, "Metal");
    public static final SporeType POISON = new SporeType("POISON", 0xFFADFF2F, "Poison");
    public static final SporeType WOOD = new SporeType("WOOD", 0xFFE3B49F, "Wood");
    public static final SporeType TIME = new SporeType("TIME", 0xFFDAA520, "Time");
    public static final SporeType MACHINE = new SporeType("MACHINE", 0xFF808080, "Machine");
    public static final SporeType PROTECTION = new SporeType("PROTECTION", 0xFF808080, "Protection");

    // Aliases
    public static final SporeType DEFICIT = DECAY;
    /**
     * The six primal types, kept apart from values() and not read by any lookup here.
     */
    public static final SporeType[] primal = {AIR, FIRE, WATER, EARTH, CHAOS, ORDER};

    /**
     * Upper-case id to type; static fields run in textual order, so the constants above already
     * exist when the block below reads values().
     */
    private static final Map<String, SporeType> BY_NAME = new HashMap<>();

    static {
        for (SporeType type : values()) {
            BY_NAME.put(type.id, type);
        }
    }

    /**
     * Upper-cases its input before the map lookup, so "fire" and "Fire" both find FIRE; null and
     * unmatched ids give NONE instead of null.
     */
    public static SporeType ofValue(String value) {
        if (value == null) return NONE;
        SporeType type = BY_NAME.get(value.toUpperCase());
        return type != null ? type : NONE;
    }

    public int getColor() { return color(); }
    public String getId() { return id(); }
    public String getDisplayName() { return displayName(); }
    public String getSerializedName() { return id().toLowerCase(); }

    public Identifier icon() {
        return SporeIconResource.fromId(this.id);
    }

    @Override
    public String toString() {
        return id();
    }

    /**
     * A new array each call, so callers may change what they get without affecting later lookups;
     * a type's position here is its index for fromIndex and ordinal.
     */
    public static SporeType[] values() {
        return new SporeType[]{
                NONE, MAGIC, DECAY, ORDER, AIR, FIRE, EARTH, WATER,
                LIGHT, LIFE, DEATH, BEAST, SPIRIT, MOVEMENT, FLIGHT,
                CORRUPTION, HERBS, BLOOD, HUMAN, TOOL, KNOWLEDGE,
                METAL, CRYSTAL, MEMORY, COGNITION, CLOTH, ENERGY,
                AURA, CHAOS, VACUUM, TRAVEL, POISON, STICKYNESS,
                TIME, MACHINE, WOOD, UNDEAD, FISH, FOOD, ICE, HOSTILITY, PROTECTION
        };
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for i below 0 or at or past the length of values().
     */
    public static SporeType fromIndex(int i) {
        return values()[i];
    }

    /**
     * Like ofValue, but found by a case-insensitive linear scan; null matches nothing and yields
     * NONE.
     */
    public static SporeType fromId(String i) {
        for (SporeType type : values()) {
            if (type.id().equalsIgnoreCase(i)) return type;
        }
        return NONE;
    }

    /**
     * Linear scan comparing ids; a type whose id is not listed, such as one built directly
     * elsewhere, gets 0, the position of NONE.
     */
    public int ordinal() {
        SporeType[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].id().equals(this.id())) {
                return i;
            }
        }
        return 0;
    }
}
