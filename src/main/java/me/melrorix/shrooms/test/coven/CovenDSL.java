/*
 * Sets up coven scenarios for game tests and asserts their outcomes. It spawns Witches carrying
 * CovenWitchData attachments in front of the player, and fills the player's hand, inventory and
 * research. It triggers an invitation by using the main-hand item while facing the candidate, then
 * checks the Witch data, the owner's coven, the inventory and any dropped items. The level is the
 * only state shared between steps. The candidate is never held in a field but is looked up again
 * by name near the player. So spawn distances must stay inside that search box, and spawning
 * setups must run before acting or asserting.
 */
package me.melrorix.shrooms.test.coven;

import java.util.List;

import me.melrorix.shrooms.codex.CodexEntry;
import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.common.registry.SporadicParchmentData;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.coven.CovenOwner;
import me.melrorix.shrooms.coven.CovenWitchData;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.testframework.gametest.ExtendedGameTestHelper;

public record CovenDSL(Player player, ExtendedGameTestHelper helper) {

    /**
     * Stored both as the Witch's data name and her custom name. candidate() matches on the data
     * name, so any attachment written for her must keep this value.
     */
    private static final String CANDIDATE = "Acceptance Candidate";
    private static final String LIVING_MEMBER = "Living Member";
    private static final String DEAD_MEMBER = "Dead Member";
    /**
     * Two redstone plus one clay ball. The list cannot be changed, but ItemStack is mutable, so
     * each Witch gets copies from copyRequirements rather than these instances.
     */
    private static final List<ItemStack> REQUIREMENTS = List.of(
        new ItemStack(Items.REDSTONE, 2),
        new ItemStack(Items.CLAY_BALL, 1)
    );

    /**
     * Spawns the candidate 2.5 blocks ahead with 1 as the second data argument.
     * givenIneligibleCandidate and raiseCandidateToLevelTwo use 2 instead.
     */
    public void givenEligibleCandidate() {
        this.spawnWitch(
            new CovenWitchData(CANDIDATE, 1, "", 0, copyRequirements()),
            2.5
        );
    }

    public void givenIneligibleCandidate() {
        this.spawnWitch(
            new CovenWitchData(CANDIDATE, 2, "", 0, copyRequirements()),
            2.5
        );
    }

    /**
     * Copies the owner's covenId into the candidate's data and then puts both on a shared
     * scoreboard team. This gives a Witch that is already a member without going through the
     * invitation path.
     */
    public void givenInitiatedMember() {
        var owner = this.ownerData();
        this.spawnWitch(
            new CovenWitchData(CANDIDATE, 1, owner.covenId(), 2, copyRequirements()),
            2.5
        );
        this.addOwnerAndCandidateToTeam();
    }

    /**
     * Both Witches carry the owner's covenId, at 1.5 and 1.0 blocks, and the second is killed at
     * once. Afterwards the eligibility test asserts a living count of 2.
     */
    public void givenOneLivingAndOneDeadMember() {
        var owner = this.ownerData();
        this.spawnWitch(new CovenWitchData(LIVING_MEMBER, 1, owner.covenId(), 2, copyRequirements()), 1.5);
        var dead = this.spawnWitch(new CovenWitchData(DEAD_MEMBER, 1, owner.covenId(), 3, copyRequirements()), 1.0);
        dead.kill(helper.getLevel());
    }

    /**
     * Overwrites the attachment with a new record that keeps the CANDIDATE name, so later
     * candidate() lookups still find her.
     */
    public void raiseCandidateToLevelTwo() {
        var candidate = this.candidate();
        candidate.setData(
            StorageRegistry.COVEN_WITCH_ATTACHMENT.get(),
            new CovenWitchData(CANDIDATE, 2, "", 0, copyRequirements())
        );
    }

    public void givenInitiationScroll() {
        player.setItemInHand(
            InteractionHand.MAIN_HAND,
            new ItemStack(ItemsRegistry.INITIATION_SCROLL.get())
        );
    }

    /**
     * Replaces the player's completed-research list with just the Coven entry. The list from
     * List.of cannot be changed.
     */
    public void givenCovenResearch() {
        player.setData(
            StorageRegistry.completedResearchAttachment,
            List.of(CodexEntry.COVEN_KEY)
        );
    }

    /**
     * Splits the two required redstone into two one-item stacks in slots 1 and 2, so consumption
     * must add up counts across stacks.
     */
    public void givenExactRequirementsAcrossStacks() {
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 1));
        player.getInventory().setItem(2, new ItemStack(Items.REDSTONE, 1));
        player.getInventory().setItem(3, new ItemStack(Items.CLAY_BALL, 1));
    }

    /**
     * Amounts match the requirements, but each stack carries a custom name that plain stacks lack.
     * The test using this expects initiation to succeed anyway.
     */
    public void givenComponentModifiedRequirements() {
        var redstone = new ItemStack(Items.REDSTONE, 2);
        redstone.set(
            DataComponents.CUSTOM_NAME,
            Component.literal("Ritual Redstone")
        );

        var clay = new ItemStack(Items.CLAY_BALL, 1);
        clay.set(
            DataComponents.CUSTOM_NAME,
            Component.literal("Ritual Clay")
        );

        player.getInventory().setItem(1, redstone);
        player.getInventory().setItem(2, clay);
    }

    /**
     * One redstone against the two required, so the ritual is short by one item.
     */
    public void givenPartialRequirements() {
        player.getInventory().setItem(1, new ItemStack(Items.REDSTONE, 1));
        player.getInventory().setItem(2, new ItemStack(Items.CLAY_BALL, 1));
    }

    /**
     * Turns the player toward the candidate first, so the main-hand item use that follows is aimed
     * at her.
     */
    public void inviteCandidate() {
        this.faceCandidate();
        player.getMainHandItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
    }

    public void assertCandidateRefused() {
        helper.assertFalse(
            CovenWitchData.of(this.candidate()).hasCoven(),
            "Expected a Witch above the living coven size to remain uninitiated"
        );
    }

    /**
     * Calls invite on the owner directly rather than through the scroll, so no item or inventory
     * state is involved.
     */
    public void assertCandidateAcceptsInvitation() {
        helper.assertTrue(
            CovenOwner.of(player).invite(CovenWitchData.of(this.candidate())).isAccepted(),
            "Expected a level-two Witch to accept a coven with two living members"
        );
    }

    public void assertCovenHasTwoLivingMembers() {
        helper.assertValueEqual(
            2,
            CovenOwner.of(player).livingMemberCount(),
            "living coven member count after one living and one dead Witch"
        );
    }

    /**
     * Expects exactly one matching stone. A count of 0 or 2 both fail.
     */
    public void assertCovenDiscoveryStoneDropped() {
        var stones = this.covenDiscoveryStones();
        helper.assertValueEqual(
            1,
            stones.size(),
            "Coven discovery stones dropped by the invitation"
        );
    }

    public void assertNoCovenDiscoveryStoneDropped() {
        helper.assertTrue(
            this.covenDiscoveryStones().isEmpty(),
            "Expected researched Coven initiation not to drop another discovery stone"
        );
    }

    /**
     * Searches item entities within 2 blocks of the candidate's bounding box. It keeps stacks that
     * are enlightenment stones whose parchment id equals COVEN_KEY. Stones with no parchment data
     * give an empty Optional and are dropped.
     */
    private List<ItemStack> covenDiscoveryStones() {
        return helper.getLevel().getEntitiesOfClass(
            ItemEntity.class,
            this.candidate().getBoundingBox().inflate(2.0)
        ).stream()
            .map(ItemEntity::getItem)
            .filter(stack -> stack.is(ItemsRegistry.ENLIGHTMENT_STONE.get()))
            .filter(stack -> SporadicParchmentData.from(stack).map(SporadicParchmentData::id)
                .filter(CodexEntry.COVEN_KEY::equals).isPresent())
            .toList();
    }

    /**
     * Checks that the coven owner records the Witch as a member and that she is on the player's
     * team. The null check comes first, so two null teams cannot pass as the same team.
     */
    public void assertCandidateJoinedCoven() {
        var data = CovenWitchData.of(this.candidate());
        helper.assertTrue(
            CovenOwner.of(player).isMember(data),
            "Expected initiated Witch " + data.name() + " to persist in the owner's coven"
        );
        helper.assertTrue(
            this.candidate().getTeam() != null && this.candidate().getTeam() == player.getTeam(),
            "Expected initiated Witch to share the owner's team, but Witch team was "
                + this.candidate().getTeam() + " and owner team was " + player.getTeam()
        );
    }

    /**
     * The predicate matches any stack of the item whatever its count or components. So it also
     * fails if a custom-named requirement stack is left behind.
     */
    public void assertRequirementsConsumed() {
        helper.assertFalse(
            player.getInventory().contains(stack -> stack.is(Items.REDSTONE)),
            "Expected every required redstone item to be consumed across inventory stacks"
        );
        helper.assertFalse(
            player.getInventory().contains(stack -> stack.is(Items.CLAY_BALL)),
            "Expected the required clay ball to be consumed"
        );
    }

    public void assertPartialRequirementsPreserved() {
        helper.assertTrue(
            player.getInventory().contains(new ItemStack(Items.REDSTONE)),
            "Expected a failed initiation to preserve supplied redstone"
        );
        helper.assertTrue(
            player.getInventory().contains(new ItemStack(Items.CLAY_BALL)),
            "Expected a failed initiation to preserve supplied clay"
        );
    }

    public void assertScrollPreserved() {
        helper.assertTrue(
            player.getMainHandItem().is(ItemsRegistry.INITIATION_SCROLL.get()),
            "Expected a refused or research-only invitation to preserve the Initiation Scroll"
        );
    }

    /**
     * givenInitiationScroll puts in a single scroll, so using up one leaves the main hand empty.
     */
    public void assertScrollConsumed() {
        helper.assertTrue(
            player.getMainHandItem().isEmpty(),
            "Expected successful initiation to consume exactly one Initiation Scroll"
        );
    }

    /**
     * Reads the attachment twice from a fresh lookup and compares the two results with
     * assertValueEqual.
     */
    public void assertCandidateIdentityIsStable() {
        var first = CovenWitchData.of(this.candidate());
        var second = CovenWitchData.of(this.candidate());
        helper.assertValueEqual(first, second, "stable Coven Witch identity and ritual requirements");
    }

    /**
     * The mock survival player is on no team and has no coven data set here. So only the owner
     * should count the Witch as a member.
     */
    public void assertMemberIsAlliedOnlyToOwner() {
        var data = CovenWitchData.of(this.candidate());
        helper.assertTrue(
            CovenOwner.of(player).isMember(data),
            "Expected Coven membership to protect the owning player from her Witch"
        );
        var outsider = helper.makeMockPlayer(GameType.SURVIVAL);
        helper.assertFalse(
            CovenOwner.of(outsider).isMember(data),
            "Expected Coven alliance not to protect players outside the Witch's coven"
        );
    }

    /**
     * Returns the player's own CovenWitchData attachment, whose covenId the member setups copy
     * into their Witches.
     */
    private CovenWitchData ownerData() {
        CovenOwner.of(player).livingMemberCount();
        return player.getData(StorageRegistry.COVEN_WITCH_ATTACHMENT);
    }

    /**
     * Normal difficulty is required because hostile mobs such as Witches are removed on Peaceful.
     * The data is attached before addFreshEntity, so the Witch enters the level already tagged.
     */
    private Witch spawnWitch(CovenWitchData data, double distance) {
        helper.requireDifficulty(Difficulty.NORMAL);
        Witch entity = EntityTypes.WITCH.create(helper.getLevel(), EntitySpawnReason.EVENT);
        helper.assertTrue(entity != null, "Expected a Witch entity for the Coven scenario: " + data.name());
        // Only the horizontal parts of the look vector are used, keeping the Witch at the player's
        // Y. For example, with look (1, 0, 0) and distance 2.5 she lands at x + 2.5. Looking up or
        // down shortens the horizontal offset.
        var look = player.getLookAngle();
        entity.setPos(
            player.getX() + look.x() * distance,
            player.getY(),
            player.getZ() + look.z() * distance
        );
        entity.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT.get(), data);
        entity.setCustomName(Component.literal(data.name()));
        helper.getLevel().addFreshEntity(entity);
        return entity;
    }

    private void faceCandidate() {
        player.lookAt(EntityAnchorArgument.Anchor.EYES, this.candidate().getEyePosition());
    }

    /**
     * assertTrue fails with a readable message before orElseThrow could throw an unlabelled
     * exception. If several Witches share the name, the first one found wins.
     */
    private Witch candidate() {
        var candidate = this.witches().stream()
            .filter(witch -> CovenWitchData.of(witch).name().equals(CANDIDATE))
            .findFirst();
        helper.assertTrue(candidate.isPresent(), "Expected Coven acceptance candidate in test world");
        return candidate.orElseThrow();
    }

    /**
     * The player's block inflated by 5 gives an 11-block cube, which holds Witches spawned up to
     * 2.5 blocks away.
     */
    private List<Witch> witches() {
        return helper.getLevel().getEntitiesOfClass(
            Witch.class,
            new AABB(player.blockPosition()).inflate(5.0)
        );
    }

    /**
     * Reuses an existing "coven_acceptance" team, so a second call does not try to add the same
     * team name twice. Friendly fire is turned off before both scoreboard names are added.
     */
    private void addOwnerAndCandidateToTeam() {
        var scoreboard = helper.getLevel().getScoreboard();
        var existing = scoreboard.getPlayerTeam("coven_acceptance");
        var team = existing != null ? existing : scoreboard.addPlayerTeam("coven_acceptance");
        team.setAllowFriendlyFire(false);
        scoreboard.addPlayerToTeam(player.getScoreboardName(), team);
        scoreboard.addPlayerToTeam(this.candidate().getScoreboardName(), team);
    }

    /**
     * Copies each required stack so that no Witch's data shares a mutable ItemStack with
     * REQUIREMENTS or with another Witch.
     */
    private static List<ItemStack> copyRequirements() {
        return REQUIREMENTS.stream().map(ItemStack::copy).toList();
    }
}
