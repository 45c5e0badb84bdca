/*
 * Splash-potion projectile that forwards each hit to a `BrothPotionCommand` before the normal
 * splash handling runs. The factory picks the command from the `Broth` kind. The level and thrower
 * it receives are handed to the command's constructor so the command can change the world later.
 */
package me.melrorix.shrooms.common.item.broth;

import javax.annotation.Nonnull;

import me.melrorix.shrooms.common.registry.ItemsRegistry;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

class BrothThrownPotion extends ThrownSplashPotion {

    /**
     * Holds whichever command the factory chose for this broth kind, not only the cobweb one.
     */
    private final BrothPotionCommand spawnCobwebCageCommand;

    public static BrothThrownPotion from(Broth broth, Level level, Player player) {
        // Only STICKYNESS and LOGS have their own behaviour; any other kind gets a command that
        // does nothing on hit.
        BrothPotionCommand command = switch (broth) {
            case STICKYNESS -> new SpawnCobwebCageCommand(level);
            case LOGS -> new SpawnLogCommand(level, player);
            default -> new NoopBrothPotionCommand();
        };
        // The projectile is built with a fresh broth stack, and `BrothItem.use` then replaces it
        // with `setItem`.
        return new BrothThrownPotion(level, player, new ItemStack(ItemsRegistry.BROTH.get()), command);
    }

    private BrothThrownPotion(Level level, LivingEntity shooter, ItemStack stack, BrothPotionCommand spawnCobwebCageCommand) {
        super(level, shooter, stack);
        this.spawnCobwebCageCommand = spawnCobwebCageCommand;
    }

    @Override
    protected void onHitBlock(@Nonnull BlockHitResult hit) {
        // The command acts first, so the blocks it places already exist when the parent class runs
        // its splash handling.
        spawnCobwebCageCommand.onHitBlock(hit);
        super.onHitBlock(hit);
    }

    @Override
    protected void onHitEntity(@Nonnull EntityHitResult hit) {
        spawnCobwebCageCommand.onHitEntity(hit);
        super.onHitEntity(hit);
    }
}
