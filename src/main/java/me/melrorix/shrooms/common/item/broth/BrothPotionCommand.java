/*
 * Defines a hit callback that thrown broth projectiles call when they strike a block or an entity.
 */
package me.melrorix.shrooms.common.item.broth;

import javax.annotation.Nonnull;

import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public interface BrothPotionCommand {
    void onHitBlock(@Nonnull BlockHitResult hit);

    void onHitEntity(@Nonnull EntityHitResult hit);
}
