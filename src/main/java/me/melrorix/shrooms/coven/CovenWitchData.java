/*
 * Immutable coven identity of a witch: its name, level, coven id, coven size and the items its
 * initiation ritual demands. It is saved through CODEC and sent through writeToNetwork and
 * fromNetwork. It is stored in the COVEN_WITCH_ATTACHMENT, whose default is the shared INITIATE
 * value. An empty covenId means no coven, which hasCoven and wantsToJoinCovenOfSize rely on.
 */
package me.melrorix.shrooms.coven;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.ItemStack;

public record CovenWitchData(
        String name,
        int level,
        String covenId,
        int covenSize,
        List<ItemStack> initiationRitualRequirements
) {
  /**
   * Reads the fields in the same order writeToNetwork writes them, so changing one side alone
   * breaks decoding.
   */
  public static CovenWitchData fromNetwork(FriendlyByteBuf buf) {
    return new CovenWitchData(
            buf.readUtf(),
            buf.readInt(),
            buf.readUtf(),
            buf.readInt(),
            ItemStackCodec.readItemStackList(buf)
    );
  }

  public static final Codec<CovenWitchData> CODEC = RecordCodecBuilder.create(instance -> {
    return instance.group(
            Codec.STRING.fieldOf("name").forGetter(CovenWitchData::name),
            Codec.INT.fieldOf("level").forGetter(CovenWitchData::level),
            Codec.STRING.fieldOf("covenId").forGetter(CovenWitchData::covenId),
            Codec.INT.fieldOf("covenSize").forGetter(CovenWitchData::covenSize),
            ItemStack.CODEC.listOf().fieldOf("initiationRitualRequirements").forGetter(CovenWitchData::initiationRitualRequirements)
    ).apply(instance, CovenWitchData::new);
  });

  /**
   * Shared default with level 0 and an empty coven id, so it reports no coven.
   */
  static final CovenWitchData INITIATE = new CovenWitchData("Unknown", 0, "", 0, List.of());

  public static CovenWitchData initiate() {
    return INITIATE;
  }

  public void writeToNetwork(RegistryFriendlyByteBuf buf) {
    buf.writeUtf(this.name());
    buf.writeInt(this.level());
    buf.writeUtf(this.covenId());
    buf.writeInt(this.covenSize());
    ItemStackCodec.writeItemStackList(buf, this.initiationRitualRequirements());
  }

  /**
   * Random witch with no coven, a size of 0 and a wish list that matches its generated level.
   */
  public static CovenWitchData random(RandomSource randomSource) {
    var generator = new WitchGenerator(randomSource);
    int level = generator.generateLevel();
    return new CovenWitchData(generator.generateName(), level, "", 0, generator.wishListForLevel(level));
  }

  /**
   * Gives a witch entity random coven data the first time it is asked for and stores it, so later
   * calls return the same record.
   */
  public static CovenWitchData of(Witch entity) {
    var data = entity.getExistingDataOrNull(StorageRegistry.COVEN_WITCH_ATTACHMENT);
    if (data == null) {
      var generator = new WitchGenerator(entity.level().getRandom());
      int level = generator.generateLevel();
      data = new CovenWitchData(generator.generateName(), level, "", 0, generator.wishListForLevel(level));
      entity.setData(StorageRegistry.COVEN_WITCH_ATTACHMENT.get(), data);
    }
    return data;
  }

  public boolean hasCoven() {
    return !this.covenId().isEmpty();
  }

  /**
   * A witch without a coven joins once the living count reaches its level. For example, level 3
   * needs a count of at least 3, which is the owner plus two member witches.
   */
  public boolean wantsToJoinCovenOfSize(int livingMemberCount) {
    if (hasCoven()) {
      return false;
    }
    return livingMemberCount >= level();
  }
}
