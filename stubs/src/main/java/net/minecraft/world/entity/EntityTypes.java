// Stand-in for the host class net.minecraft.world.entity.EntityTypes, written from the shrooms mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;

public final class EntityTypes {
    public static final EntityType<Entity> AREA_EFFECT_CLOUD = register("area_effect_cloud", EntityType.Builder.of(Entity::new, MobCategory.MISC).sized(6.0F, 0.5F));
    public static final EntityType<Mob> ALLAY = mob("allay", 0.35F, 0.6F);
    public static final EntityType<Mob> BAT = mob("bat", 0.5F, 0.9F);
    public static final EntityType<Mob> BEE = mob("bee", 0.7F, 0.6F);
    public static final EntityType<Mob> BLAZE = register("blaze", EntityType.Builder.of(Mob::new, MobCategory.MONSTER).fireImmune().sized(0.6F, 1.8F));
    public static final EntityType<Mob> CAVE_SPIDER = mob("cave_spider", 0.7F, 0.5F);
    public static final EntityType<Mob> CHICKEN = mob("chicken", 0.4F, 0.7F);
    public static final EntityType<Cow> COW = register("cow", EntityType.Builder.of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", EntityType.Builder.of(Mob::new, MobCategory.MONSTER).fireImmune().sized(16.0F, 8.0F));
    public static final EntityType<Mob> GHAST = register("ghast", EntityType.Builder.of(Mob::new, MobCategory.MONSTER).fireImmune().sized(4.0F, 4.0F));
    public static final EntityType<Mob> HAPPY_GHAST = mob("happy_ghast", 4.0F, 4.0F);
    public static final EntityType<ItemEntity> ITEM = register("item", EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", EntityType.Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));
    public static final EntityType<Mob> PARROT = mob("parrot", 0.5F, 0.9F);
    public static final EntityType<Mob> PHANTOM = mob("phantom", 0.9F, 0.5F);
    public static final EntityType<Mob> PIGLIN = mob("piglin", 0.6F, 1.95F);
    public static final EntityType<Player> PLAYER = register("player", EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F));
    public static final EntityType<Silverfish> SILVERFISH = register("silverfish", EntityType.Builder.of(Silverfish::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    /**
     * This factory and the splash potion's return null, so create and spawn yield null here;
     * Minecraft builds these entities with their own constructors.
     */
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", EntityType.Builder.<SmallFireball>of((type, level) -> null, MobCategory.MISC).sized(0.3125F, 0.3125F));
    public static final EntityType<Mob> SPIDER = mob("spider", 1.4F, 0.9F);
    public static final EntityType<ThrownSplashPotion> SPLASH_POTION = register("splash_potion", EntityType.Builder.<ThrownSplashPotion>of((type, level) -> null, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Mob> VEX = mob("vex", 0.4F, 0.8F);
    public static final EntityType<Mob> VILLAGER = mob("villager", 0.6F, 1.95F);
    public static final EntityType<Witch> WITCH = register("witch", EntityType.Builder.of(Witch::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Mob> WITHER = register("wither", EntityType.Builder.of(Mob::new, MobCategory.MONSTER).fireImmune().sized(0.9F, 3.5F));

    private EntityTypes() {
    }

    /**
     * Every type made here is a plain Mob in CREATURE. Minecraft gives each mob its own class,
     * puts spider, cave spider, phantom, piglin and vex under MONSTER, bat under AMBIENT and
     * villager under MISC.
     */
    private static EntityType<Mob> mob(String name, float width, float height) {
        return register(name, EntityType.Builder.of(Mob::new, MobCategory.CREATURE).sized(width, height));
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        Identifier id = Identifier.withDefaultNamespace(name);
        EntityType<T> type = builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id));
        BuiltInRegistries.ENTITY_TYPE.register(id, type);
        return type;
    }
}
