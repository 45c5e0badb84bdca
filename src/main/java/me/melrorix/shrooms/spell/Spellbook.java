/*
 * Maps exact move strings to spells in one shared master book, filled once in the constructor with
 * a fireball spell. A lookup joins the symbols of each Move with no separator and asks the map for
 * that exact string, so only a full match returns a spell or its translatable name.
 */
package me.melrorix.shrooms.spell;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Spellbook {

    private static final Spell SPAWN_FIRE_BALL = new SpawnFireBallSpell();
    /**
     * Declared after SPAWN_FIRE_BALL, so static initialization has already set that field when
     * this constructor stores it.
     */
    private static final Spellbook MASTER_SPELLBOOK = new Spellbook();

    private record KnownSpell(Spell spell, Component name) {}

    public interface Spell {
        void cast(Level level, Player entity, ItemStack itemStack);
    }

    public static Spellbook master() {
        return MASTER_SPELLBOOK;
    }
    private final HashMap<String, KnownSpell> spells;

    private Spellbook(){
        spells = new HashMap<>();
        spells.put("^>><^", new KnownSpell(SPAWN_FIRE_BALL, Component.translatable("spell.shrooms.fireball")));
    }
    static class SpawnFireBallSpell implements Spell{
        @Override
        public void cast(Level level, Player entity, ItemStack itemStack){
            // Spawns only on a ServerLevel. On any other level the cast does nothing.
            if (level instanceof ServerLevel sLevel){
                // Launch the fireball from the player's eyes along their look direction
                Vec3 eyePos = entity.getEyePosition(1);
                Vec3 lookVec = entity.getLookAngle();
                SmallFireball fireball = new SmallFireball(sLevel, entity, lookVec);
                // Overrides the fireball's starting position so it appears at the player's eye
                // height.
                fireball.setPos(eyePos.x(), eyePos.y, eyePos.z());
                sLevel.addFreshEntity(fireball);
            }else return;
        }}
        public Optional<Spell> firstMatching(List<SpellSequence.Move> currentSequence){
        // For example, [UP, RIGHT, RIGHT, LEFT, UP] joins to "^>><^". A prefix or a longer
        // sequence finds no entry, and an empty list joins to "", which has none either.
        var moveSequence = currentSequence.stream().map(SpellSequence.Move::toString).reduce("", (current, next) -> current + next);
        KnownSpell spell = spells.get(moveSequence);
        return Optional.ofNullable(spell).map(KnownSpell::spell);
    }

    public Optional<Component> nameOf(List<SpellSequence.Move> currentSequence){
        var moveSequence = currentSequence.stream().map(SpellSequence.Move::toString).reduce("", (current, next) -> current + next);
        // Builds the same key as firstMatching, so a sequence has a name exactly when it has a
        // spell.
        return Optional.ofNullable(spells.get(moveSequence)).map(KnownSpell::name);
    }
}
