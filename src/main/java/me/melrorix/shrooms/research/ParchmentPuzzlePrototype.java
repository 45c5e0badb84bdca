package me.melrorix.shrooms.research;

/**
 * The kinds of parchment puzzle. The id is what the research table sends to the server.
 */
public enum ParchmentPuzzlePrototype {
    MYCELIAL_NETWORK(0, "Mycelial Network");

    private final int id;
    private final String displayName;

    ParchmentPuzzlePrototype(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public static ParchmentPuzzlePrototype fromId(int id) {
        for (ParchmentPuzzlePrototype prototype : values()) {
            if (prototype.id == id) {
                return prototype;
            }
        }
        return MYCELIAL_NETWORK;
    }
}
