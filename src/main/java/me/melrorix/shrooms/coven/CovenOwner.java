/*
 * Acts for a player as coven owner: it decides whether a witch accepts an invitation, checks and
 * takes ritual items from the player's inventory, and builds the joining witch's data. The owner's
 * record lives in the player's COVEN_WITCH_ATTACHMENT. data() creates that record on first use,
 * with the player's UUID as coven id. Member counts come from scanning living Witch entities in
 * the server level whose attachment carries that coven id. invite returns the requirement list
 * that hasInitiationRequirements and initiate take, and initiate rechecks the items itself before
 * consuming them.
 */
package me.melrorix.shrooms.coven;

import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class CovenOwner {
  /**
   * Delegates network encoding to CovenWitchData.writeToNetwork and decoding to
   * CovenWitchData.fromNetwork.
   */
  public static StreamCodec<? super RegistryFriendlyByteBuf, CovenWitchData> STREAM_CODEC = StreamCodec.of(
          (buf, options) -> options.writeToNetwork(buf),
          CovenWitchData::fromNetwork
  );
  private final Player player;

  public static CovenOwner of(Player entity) {
    return new CovenOwner(entity);
  }

  public CovenOwner(Player player) {
    this.player = player;
  }

  /**
   * Denies a witch that already has a coven or whose level exceeds the current living count.
   * Otherwise it returns the witch's ritual items as the requirements.
   */
  public InvitationResult invite(CovenWitchData witch) {
    if (witch.hasCoven()) {
      return InvitationResult.DENIED;
    }
    if (!witch.wantsToJoinCovenOfSize(livingMemberCount())) {
      return InvitationResult.DENIED;
    }
    return InvitationResult.accepted(witch.initiationRitualRequirements());
  }

  /**
   * Before comparing, the counts of every requirement entry for the same item are summed, and that
   * total is checked against all inventory slots. For example, requirements of 3 and 2 redstone
   * need 5 redstone anywhere in the inventory. An empty list passes.
   */
  public boolean hasInitiationRequirements(List<ItemStack> requirements) {
    return requirements.stream().allMatch(requirement -> {
      int requiredCount = requirements.stream()
              .filter(i -> i.is(requirement.getItem()))
              .mapToInt(ItemStack::getCount)
              .sum();
      return (this.matchingItemCount(requirement) >= requiredCount);
    });
  }

  public CovenWitchData initiate(CovenWitchData witch, List<ItemStack> requirements) {
    // Throws before anything is consumed, so a failed check leaves both the inventory and the
    // coven data untouched.
    if (!hasInitiationRequirements(requirements)) {
      throw new IllegalStateException("Cannot initiate a witch without every ritual requirement");
    }
    this.consumeRequirements(requirements);

    CovenWitchData data = data();
    // The joining witch is not yet counted, so one is added. For example, the owner plus two
    // member witches gives 3, so the new size is 4.
    int newSize = livingMemberCount() + 1;
    // Only covenSize changes on the owner's record; name, level, coven id and requirements are
    // kept.
    player.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT, new CovenWitchData(data.name(), data.level(), data.covenId(), newSize, data.initiationRitualRequirements()));
    // The ritual costs the player 2 points of magic damage.
    player.hurt(new DamageSources(player.level().registryAccess()).magic(), 2);
    // The witch gets the owner's coven id and the new size. This method does not attach the result
    // to any witch entity.
    return new CovenWitchData(witch.name(), witch.level(), data.covenId(), newSize, witch.initiationRitualRequirements());
  }

  /**
   * The owner counts as one, plus each living Witch whose attachment has the owner's coven id.
   * Witches without an attachment are skipped and are not given one. On a client level nothing is
   * scanned, so the result is 1.
   */
  public int livingMemberCount() {
    final var owner = data();
    int livingWitches = 0;
    if (player.level() instanceof ServerLevel serverLevel) {
      for (Entity entity : serverLevel.getAllEntities()) {
        if (entity instanceof Witch witch && witch.isAlive()) {
          var data = witch.getExistingDataOrNull(StorageRegistry.COVEN_WITCH_ATTACHMENT.get());
          if (data != null && isMember(data, owner.covenId())) {
            livingWitches++;
          }
        }
      }
    }
    return 1 + livingWitches;
  }

  /**
   * Returns false when the player has no coven record yet, instead of creating one as data()
   * would.
   */
  public boolean isMember(CovenWitchData witch) {
    return existingData().map(data -> isMember(witch, data.covenId())).orElse(false);
  }

  private boolean isMember(CovenWitchData witch, String covenId) {
    return witch.hasCoven() && witch.covenId().equals(covenId);
  }

  private int matchingItemCount(ItemStack requirement) {
    int count = 0;
    for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
      ItemStack candidate = player.getInventory().getItem(slot);
      if (candidate.is(requirement.getItem())) {
        count += candidate.getCount();
      }
    }
    return count;
  }

  /**
   * Takes each entry's count from slots in order until that entry is met, so duplicate entries
   * each take their own count.
   */
  private void consumeRequirements(List<ItemStack> requirements) {
    for (ItemStack requirement : requirements) {
      int remaining = requirement.getCount();
      for (int slot = 0; slot < player.getInventory().getContainerSize() && remaining > 0; slot++) {
        ItemStack candidate = player.getInventory().getItem(slot);
        if (candidate.is(requirement.getItem())) {
          int consumed = Math.min(candidate.getCount(), remaining);
          candidate.shrink(consumed);
          remaining -= consumed;
        }
      }
    }
    player.getInventory().setChanged();
  }

  /**
   * Returns the owner's record. If none exists, it creates and stores a level-1, size-1 record
   * named after the player, with the UUID as coven id.
   */
  private CovenWitchData data() {
    return existingData().orElseGet(() -> {
      CovenWitchData created = new CovenWitchData(
              player.getName().getString(),
              1,
              player.getUUID().toString(),
              1,
              List.of()
      );
      player.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT, created);
      return created;
    });
  }

  private Optional<CovenWitchData> existingData() {
    return Optional.ofNullable(player.getExistingDataOrNull(StorageRegistry.COVEN_WITCH_ATTACHMENT.get()));
  }

  public record InvitationResult(List<ItemStack> initiationRequirements) {
    public static final InvitationResult DENIED = new InvitationResult(List.of());

    public static InvitationResult accepted(List<ItemStack> initiationRitualRequirements) {
      return new InvitationResult(initiationRitualRequirements);
    }

    /**
     * Acceptance is read only from a non-empty requirement list, which is how DENIED differs from
     * an accepted result.
     */
    public boolean isAccepted() {
      return !this.initiationRequirements.isEmpty();
    }
  }
}
