/*
 * Lets a player aim the scroll at a witch within reach to invite it into their coven. If the
 * invitation is accepted and the coven key entry is not yet discovered, an enlightenment stone
 * tagged with that entry drops at the witch. Once the entry is known, meeting the initiation
 * requirements initiates the witch and consumes one scroll. The witch is then stored, named and
 * made friendly through a scoreboard team named after the player. Unmet requirements list the
 * needed items, and a refused invitation reports the witch's level and fails.
 */
package me.melrorix.shrooms.common.item;

import java.util.Comparator;
import java.util.Optional;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.codex.DiscoveryProgress;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.coven.CovenOwner;
import me.melrorix.shrooms.coven.CovenWitchData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class InitiationScroll extends Item {
    public InitiationScroll(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return super.useOn(context);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        var target = this.findWitch(level, player, hand);
        // With no witch in the sight line, the scroll falls back to plain item behaviour on both
        // sides.
        if (target.isEmpty()) {
            return super.use(level, player, hand);
        }
        // The client stops here once a witch is found; the invitation and every change it causes
        // run on the server only.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        var entity = target.orElseThrow();

        var witch = CovenWitchData.of(entity);
        // The accepted flag on the returned invitation chooses between the discovery, initiation
        // and missing-ingredients paths below.
        var invitation = CovenOwner.of(player).invite(witch);
        if (invitation.isAccepted()) {
            var progress = DiscoveryProgress.forPlayer(player);
            if (!progress.isDiscovered(CodexEntry.COVEN_KEY)) {
                var stone = new ItemStack(ItemsRegistry.ENLIGHTMENT_STONE.get());
                stone.set(
                        StorageRegistry.SPORADIC_PARCHMENT_DATA,
                        new SporadicParchmentData(CodexEntry.COVEN_KEY));

                // The stone spawns as a loose item at the witch's position. The scroll is kept on
                // this path.
                if (entity.level() instanceof ServerLevel serverLevel) {
                    var item = new ItemEntity(
                            serverLevel,
                            entity.getX(),
                            entity.getY(),
                            entity.getZ(),
                            stone);

                    serverLevel.addFreshEntity(item);
                }
            } else {
                if (CovenOwner.of(player).hasInitiationRequirements(invitation.initiationRequirements())) {
                    sendMessage(player, Component.translatable("message.shrooms.coven.join", witch.name()));
                    var initiatedWitch = CovenOwner.of(player).initiate(witch, invitation.initiationRequirements());
                    entity.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT.get(), initiatedWitch);
                    entity.setCustomName(Component.literal(witch.name()));
                    entity.setCustomNameVisible(true);

                    // A scroll is used up only on a successful initiation; every other path leaves
                    // the stack as it was.
                    player.getItemInHand(hand).shrink(1);

                    // The team shares the player's scoreboard name. It is created on the first
                    // initiation and reused after that, with friendly fire turned off so its
                    // members cannot hurt one another.
                    var team = level.getScoreboard().getPlayerTeam(player.getScoreboardName());
                    if (team == null) {
                        team = level.getScoreboard().addPlayerTeam(player.getScoreboardName());
                    }

                    team.setAllowFriendlyFire(false);
                    level.getScoreboard().addPlayerToTeam(player.getScoreboardName(), team);
                    level.getScoreboard().addPlayerToTeam(entity.getScoreboardName(), team);
                    // Clearing the current target and last attacker stops any attack already aimed
                    // at the player.
                    entity.setTarget(null);
                    entity.setLastHurtByMob(null);
                    // Witches by default attack players
                    entity.targetSelector.addGoal(
                            1,
                            new NearestAttackableTargetGoal<>(
                                    entity,
                                    Player.class,
                                    true,
                                    (p, l) -> !entity.isAlliedTo(p)));
                    entity.setAggressive(false);

                    return InteractionResult.CONSUME;
                } else {
                    var translatable = Component.translatable("message.shrooms.coven.missing_ingredients", witch.name());
                    sendMessage(player, translatable);
                    // Each requirement becomes a line such as "3x Name" followed by a newline. The
                    // lines are joined into one literal message, and an empty requirement list
                    // gives an empty string.
                    sendMessage(player, Component.literal(invitation.initiationRequirements().stream()
                            .map(item -> item.getCount() + "x " + item.getDisplayName().getString())
                            .reduce("", (i, j) -> i + j + "\n")));
                }
            }

            // Both the stone drop and the missing-ingredients path end here with SUCCESS.
            return InteractionResult.SUCCESS;
        }

        // On refusal, the witch's level is passed as a string argument to the translation.
        sendMessage(player, Component.translatable("message.shrooms.coven.deny", witch.name(),
                String.valueOf(witch.level())));
        return InteractionResult.FAIL;
    }

    /**
     * Messages reach only server-side players, so nothing is sent for a client-side player.
     */
    private void sendMessage(Player player, Component translatable) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(translatable);
        }
    }

    /**
     * Casts a 5-block segment from the player's eyes along the look direction. It gathers pickable
     * witches inside the segment's box grown by 1 block, keeps those whose bounding box, grown by
     * 0.3, the segment crosses, and picks the one nearest the player by squared distance. The
     * Optional is empty when no witch qualifies.
     */
    private Optional<Witch> findWitch(Level level, Player player, InteractionHand hand) {
        var reach = 5.0D;
        var eyePos = player.getEyePosition(1.0F);
        var lookVec = player.getLookAngle();
        var end = eyePos.add(lookVec.scale(reach));

        var searchBox = new AABB(eyePos, end).inflate(1.0D);
        var hit = level.getEntitiesOfClass(Witch.class, searchBox, Entity::isPickable).stream()
                .filter(w -> {
                    var box = w.getBoundingBox().inflate(0.3D);
                    return box.clip(eyePos, end).isPresent();
                })
                .min(Comparator.comparingDouble(w -> w.distanceToSqr(player)))
                .orElse(null);

        return Optional.ofNullable(hit);
    }
}
