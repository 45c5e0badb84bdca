// Stand-in for the host class net.minecraft.world.entity.schedule.Activity, written from the shrooms mod's calls.
package net.minecraft.world.entity.schedule;

public final class Activity {
    /**
     * These constants enter no registry here, unlike the host's registered activities.
     */
    public static final Activity CORE = new Activity("core");
    public static final Activity IDLE = new Activity("idle");
    public static final Activity FIGHT = new Activity("fight");
    public static final Activity AVOID = new Activity("avoid");
    public static final Activity ADMIRE_ITEM = new Activity("admire_item");
    public static final Activity CELEBRATE = new Activity("celebrate");

    private final String name;

    private Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
