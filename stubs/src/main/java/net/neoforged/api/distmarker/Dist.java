// Stand-in for the host class net.neoforged.api.distmarker.Dist, written from the shrooms mod's calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
