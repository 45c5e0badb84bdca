// Stand-in for the host class net.minecraft.world.level.saveddata.WeatherData, written from the shrooms mod's calls.
package net.minecraft.world.level.saveddata;

public class WeatherData extends SavedData {
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private boolean raining;
    private boolean thundering;

    public void setClearWeatherTime(int ticks) {
        this.clearWeatherTime = ticks;
        setDirty();
    }

    public void setRainTime(int ticks) {
        this.rainTime = ticks;
        setDirty();
    }

    public void setThunderTime(int ticks) {
        this.thunderTime = ticks;
        setDirty();
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
        setDirty();
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
        setDirty();
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }
}
