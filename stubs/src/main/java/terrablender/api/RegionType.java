// Stand-in for the host class terrablender.api.RegionType, written from the shrooms mod's calls.
package terrablender.api;

public enum RegionType {
    OVERWORLD
}
