// Stand-in for the host class net.neoforged.testframework.conf.ClientConfiguration, written from the shrooms mod's calls.
package net.neoforged.testframework.conf;

/**
 * The keys are kept but never read; NeoForge's testframework turns them into client key mappings.
 */
public class ClientConfiguration {
    private final int toggleOverlayKey;
    private final int openManagerKey;

    private ClientConfiguration(int toggleOverlayKey, int openManagerKey) {
        this.toggleOverlayKey = toggleOverlayKey;
        this.openManagerKey = openManagerKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int toggleOverlayKey;
        private int openManagerKey;

        public Builder toggleOverlayKey(int key) {
            this.toggleOverlayKey = key;
            return this;
        }

        public Builder openManagerKey(int key) {
            this.openManagerKey = key;
            return this;
        }

        public ClientConfiguration build() {
            return new ClientConfiguration(toggleOverlayKey, openManagerKey);
        }
    }
}
