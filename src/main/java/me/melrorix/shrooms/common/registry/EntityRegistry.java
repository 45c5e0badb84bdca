/*
 * Declares the mod's entity types and supplies default attributes for its living mobs.
 * registerEntity captures each builder and builds it inside a supplier, so each type is created
 * only when the entity registry is filled. The nested handler puts attribute sets for the gnome
 * and the ghoul during the attribute creation event, reading the same holders, which are bound by
 * then.
 */
package me.melrorix.shrooms.common.registry;

import me.melrorix.shrooms.Constants;
import me.melrorix.shrooms.common.entity.Broom;
import me.melrorix.shrooms.common.entity.CodexHolder;
import me.melrorix.shrooms.common.entity.EntityFollowProjectile;
import me.melrorix.shrooms.common.entity.GeorgeGhoulEntity;
import me.melrorix.shrooms.common.entity.GnomeEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EntityRegistry {
    
    /**
     * Annotation arguments must be compile-time constants, so the nested handler's annotation
     * reads the mod id from this field.
     */
    private static final String MODID = "shrooms";
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "shrooms");

    /**
     * The registry name and the resource key passed to build come from the same name string, which
     * keeps the type's id consistent with its registry entry.
     */
    static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> registerEntity(String name, EntityType.Builder<T> typeBuilder) {
        return ENTITIES.register(name, () -> typeBuilder.build(ResourceKey.create(Registries.ENTITY_TYPE, Constants.prefix(name))));
    }

    @EventBusSubscriber(modid = MODID)
    public static class RegistrationHandler {
        /**
         * Both of these types are living mobs, and each needs a default attribute set supplied
         * through this event before it can spawn.
         */
        @SubscribeEvent
        public static void registerEntityAttributes(final EntityAttributeCreationEvent event) {
            event.put(GNOME.get(), GnomeEntity.attributes().build());
            event.put(GEORGE_GHOUL.get(), GeorgeGhoulEntity.attributes().build());
        }
    }

    /**
     * CREATURE category, immune to fire, and allowed to spawn far from players.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GnomeEntity>> GNOME = registerEntity("gnome",
            EntityType.Builder.of(GnomeEntity::new, MobCategory.CREATURE)
                    .fireImmune()
                    .canSpawnFarFromPlayer());

    /**
     * Hitbox 2 wide and 0.5 tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Broom>> BROOM = registerEntity("broom",EntityType.Builder.of(Broom::new, MobCategory.MISC).sized(2, 0.5f));

    public static final DeferredHolder<EntityType<?>, EntityType<CodexHolder>> CODEX_HOLDER = registerEntity("codexholder",EntityType.Builder.of(CodexHolder::new, MobCategory.MISC).sized(.7f, .7f));

    /**
     * noSave keeps these projectiles out of saved chunks. Clients track them within a range of 10
     * chunks and receive velocity updates, so the movement they see follows the server.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EntityFollowProjectile>> ENTITY_FOLLOW_PROJ = registerEntity("follow_proj", EntityType.Builder.<EntityFollowProjectile>of(EntityFollowProjectile::new, MobCategory.MISC)
            .sized(.5f, .5f)
            .noSave()
            .fireImmune()
            .setTrackingRange(10)
            .setShouldReceiveVelocityUpdates(true));

    /**
     * A 1 by 1 hitbox in the MISC category.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<KokedamaBall.EntityFacade>> KOKEDAMA_BALL = registerEntity("kokedama_ball",
            EntityType.Builder.of(KokedamaBall.EntityFacade::new, MobCategory.MISC)
                    .sized(1, 1));

    /**
     * MONSTER category, 1.2 wide and 2.2 tall, immune to fire, and allowed to spawn far from
     * players.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GeorgeGhoulEntity>> GEORGE_GHOUL = registerEntity("george_ghoul", EntityType.Builder.of(GeorgeGhoulEntity::new, MobCategory.MONSTER)
            .sized(1.2f, 2.2f)
            .fireImmune().canSpawnFarFromPlayer());
}
