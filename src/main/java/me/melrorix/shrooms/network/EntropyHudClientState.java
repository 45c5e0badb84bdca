/*
 * Holds the latest entropy HUD reading on the client as static values. Each sync message
 * overwrites all three, and before the first message they read false and 0.
 */
package me.melrorix.shrooms.network;

public final class EntropyHudClientState {
    private static boolean active;
    private static int localEntropy;
    /**
     * Ordinal of EntropyDensityBand, as sent by the server.
     */
    private static int band;

    private EntropyHudClientState() {
    }

    public static void update(EntropyHudSyncMessage message) {
        active = message.active();
        localEntropy = message.localEntropy();
        band = message.band();
    }

    public static boolean active() {
        return active;
    }

    public static int localEntropy() {
        return localEntropy;
    }

    public static int band() {
        return band;
    }
}
