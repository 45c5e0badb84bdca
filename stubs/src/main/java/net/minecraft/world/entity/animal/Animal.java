// Stand-in for the host class net.minecraft.world.entity.animal.Animal, written from the shrooms mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Animal extends PathfinderMob {
    private int inLoveTime;
    private ServerPlayer loveCause;
    /**
     * A plain flag here; Minecraft derives babyhood from a negative age.
     */
    private boolean baby;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public boolean canFallInLove() {
        return inLoveTime <= 0;
    }

    public boolean isInLove() {
        return inLoveTime > 0;
    }

    /**
     * Minecraft also broadcasts the heart-particle event here.
     */
    public void setInLove(ServerPlayer player) {
        this.inLoveTime = 600;
        this.loveCause = player;
    }

    public void setInLoveTime(int inLoveTime) {
        this.inLoveTime = inLoveTime;
    }
}
