/*
 * Lets a player sleep despite the generic OTHER_PROBLEM result, starting onboarding for them
 * first. It also stops witches from targeting players whose coven includes that witch.
 */
package me.melrorix.shrooms.common.event;

import me.melrorix.shrooms.coven.CovenOwner;
import me.melrorix.shrooms.coven.CovenWitchData;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

@EventBusSubscriber(modid = "shrooms")
public class OnSleepOnboardingTrigger {

    @SubscribeEvent
    public static void onCanPlayerSleep(CanPlayerSleepEvent event) {

        // Any other problem still blocks sleep, and a null problem means nothing was blocking.
        Player.BedSleepingProblem problem = event.getProblem();
        // Bypass the 'Other Problem' result:
        if (problem != null && problem.equals(Player.BedSleepingProblem.OTHER_PROBLEM)) {
            // Start the onboarding for the sleeping player
            Onboarding.of(event).start();
            // Set the problem to null to allow sleeping
            event.setProblem(null);
        }

    }


    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity newTarget = event.getNewAboutToBeSetTarget();

        if (attacker != null && newTarget != null) {
            if (attacker instanceof Witch witch) {
                if (newTarget instanceof Player player) {
                    var covenWitchData = CovenWitchData.of(witch);

                    CovenOwner covenOwner = CovenOwner.of(player);

                    // Clearing the new target and cancelling keeps the witch from switching to
                    // this player. Non-witch attackers and non-player targets pass through
                    // untouched.
                    if (covenOwner.isMember(covenWitchData)){
                        event.setNewAboutToBeSetTarget(null);
                        event.setCanceled(true);
                    }

                }
            }
        }

    }
}
