/*
 * Staff that casts spells from a sequence of radial moves entered while its use is held down. use
 * clears both move data components on the stack and starts a long use; addRadialMove appends moves
 * and copies the list into the ready component once the spellbook finds a match, after which more
 * moves are ignored. releaseUsing casts the first matching spell for the ready sequence when the
 * user is a Player, then clears both components. The item also supplies a GeckoLib renderer and
 * animation cache.
 */
package me.melrorix.shrooms.common.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.melrorix.shrooms.client.renderer.item.aureaticstaff.AureaticStaffRenderer;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spell.SpellSequence;
import me.melrorix.shrooms.spell.Spellbook;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public class AureaticStaff extends Item implements GeoItem {

    /**
     * The hold length in ticks returned by getUseDuration, so a cast normally ends when the player
     * lets go rather than by the timer running out.
     */
    public static final int MAX_USE_DURATION = 72000;
    public static final float CASTING_MOVEMENT_FACTOR = 0.34f;
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public AureaticStaff(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult use(Level level, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack staff = pPlayer.getItemInHand(pUsedHand);
        
        // Clears any sequence left on the stack from an earlier use so the new cast starts empty.
        staff.set(StorageRegistry.STAFF_MOVE_LIST.get(), List.of());
        staff.remove(StorageRegistry.READY_STAFF_MOVE.get());

        pPlayer.startUsingItem(pUsedHand);
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack itemStack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public int getUseDuration(ItemStack pStack, LivingEntity pEntity) {
        return MAX_USE_DURATION;
    }

    public void addRadialMove(ItemStack itemStack, SpellSequence.Move move) {
        // A matched sequence locks input until release clears the ready component.
        if (itemStack.get(StorageRegistry.READY_STAFF_MOVE.get()) != null) return;

        // Copies into a mutable list because the stored component value is replaced, not edited in
        // place.
        ArrayList<SpellSequence.Move> currentSequence = new ArrayList<>(itemStack.getOrDefault(StorageRegistry.STAFF_MOVE_LIST.get(),
                List.of()));
        currentSequence.add(move);

        // Adding an eighth move empties the whole list, new move included, so input starts over
        // from nothing.
        if (currentSequence.size() > 7) {
            currentSequence.clear();
        }

        itemStack.set(StorageRegistry.STAFF_MOVE_LIST.get(), currentSequence);

        // Stores the very list just saved as the move list, so at release both components hold the
        // same moves.
        Spellbook.master().firstMatching(currentSequence).ifPresent(sequence -> itemStack.set(StorageRegistry.READY_STAFF_MOVE.get(), currentSequence));
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private AureaticStaffRenderer renderer;

            @Override
            public GeoItemRenderer<?> getGeoItemRenderer() {
                // The renderer is created on first request and then reused by this provider.
                if (this.renderer == null) {
                    this.renderer = new AureaticStaffRenderer();
                }

                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    public boolean releaseUsing(ItemStack itemStack, Level level, LivingEntity entity, int remainingUseDuration) {
        // Only a sequence that matched during input is cast; it is matched against the spellbook
        // again at release.
        List<SpellSequence.Move> currentSequence = itemStack.get(StorageRegistry.READY_STAFF_MOVE.get());
        if (currentSequence != null && entity instanceof Player player) {
            Spellbook.master().firstMatching(currentSequence).ifPresent(sequence -> sequence.cast(level, player, itemStack));
        }

        // Both components are removed whether or not a spell was cast, so the next use starts
        // clean.
        itemStack.remove(StorageRegistry.READY_STAFF_MOVE.get());
        itemStack.remove(StorageRegistry.STAFF_MOVE_LIST.get());

        return super.releaseUsing(itemStack, level, entity, remainingUseDuration);
    }
}
