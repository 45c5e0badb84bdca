package me.melrorix.shrooms.common.item.broth;

/**
 * The broth types a kettle can brew. A broth stack carries its type as the brothIndex component.
 */
public enum Broth {
    STICKYNESS,
    LOGS;

    public int index() {
        return ordinal();
    }

    public static Broth of(Integer index) {
        return values()[index];
    }
}
