/*
 * Command used for broth kinds with no hit behaviour; both callbacks do nothing.
 */
package me.melrorix.shrooms.common.item.broth;

import javax.annotation.Nonnull;

import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

class NoopBrothPotionCommand implements BrothPotionCommand {

    @Override
    public void onHitBlock(@Nonnull BlockHitResult hit) {

    }

    @Override
    public void onHitEntity(@Nonnull EntityHitResult hit) {

    }
}
