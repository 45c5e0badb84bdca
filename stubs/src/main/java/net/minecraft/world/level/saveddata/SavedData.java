// Stand-in for the host class net.minecraft.world.level.saveddata.SavedData, written from the shrooms mod's calls.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        this.dirty = true;
    }
}
