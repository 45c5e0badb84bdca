/*
 * Gives this item a custom dropped form that slowly turns one specific item into another while it
 * lies in the world. createEntity replaces the dropped ItemEntity with an EntityFacade. It copies
 * over the stack, position, motion and owner, and seeds progress from the stack's damage value.
 * Each tick, the facade adds to a counter while its surroundings allow growth. Each whole unit of
 * counter becomes one point of progress, and at 100 the stack is swapped for the moss item.
 * getItem writes progress back as damage, so a picked-up stack keeps its progress and its name
 * shows it.
 */
package me.melrorix.shrooms.common.registry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class KokedamaBall extends Item 
{

	/**
	 * A ceiling of 1000 leaves room to store progress, which runs from 0 to 100, as the damage
	 * value.
	 */
	public int getMaxDamage(ItemStack stack) {
		return 1000;
	}

	public static class EntityFacade extends ItemEntity
	{
		private int progress = 0;
		/**
		 * Fractional growth time; it is kept, not reset, while growth conditions fail.
		 */
		private float counter = 0;
		
		public EntityFacade(EntityType<? extends ItemEntity> entityType, Level level) {
			super((EntityType<? extends ItemEntity>) entityType, level);
		}
		
		public int getProgress() {
			return progress;
		}
		
		public void tick() {
			super.tick();
			// Only the kokedama stack grows, so once it has become moss every later tick stops
			// here.
			if (!this.getItem().is(ItemsRegistry.DAMPF_KOKEDAMA.get())) return;
			if (progress >= 100) {
				progress = 0;
				counter = 0;
				this.setItem(new ItemStack(ItemsRegistry.SPOREBOUNDED_MOSS.get(), this.getItem().getCount()));
				return;
			}
			// The check runs before the add, and each growing tick adds 0.04, so one progress
			// point takes at least 25 growing ticks.
			if (counter > 1f) {
				progress++;
				counter -= 1f;
			}
			if (!this.isGrowing()) return;
			counter += 0.04;
		}
		
		public ItemStack getItem() {
			var base = super.getItem();
			// Mutates the stack held by the entity so its damage always mirrors progress.
			base.setDamageValue(progress);
			return base;
		}
		
		public void setProgress(ItemStack stack) {
			progress = stack.getDamageValue();
		}
		
		// Grows when a spore blossom hangs within three blocks above (only air in between) and water is below.
		public boolean isGrowing() {
			for (int i = 1; i <= 3; i++) {
				var position = blockPosition().above(i);
				var block = level().getBlockState(position);
				if (block.is(Blocks.SPORE_BLOSSOM)) break;
				// A blossom found at any height from 1 to 3 breaks out first. Reaching height 3
				// without one fails, and so does any non-air block below it.
				if (!block.isAir() || i >= 3)
					return false;
			}
			// The box is stretched one block down, so water under the entity or inside its box
			// both count.
			var isOnWater = level().getBlockStates(this.getBoundingBox().expandTowards(0, -1, 0)).
					filter((state) -> state.is(Blocks.WATER)).
					findFirst().isPresent();
			return isOnWater;
		}
	}
	
	
	public KokedamaBall(Properties properties) {
		super(properties);
	}
	
	public Component getName(ItemStack stack) {
		// The shown name is the translated progress text filled with the stack's damage value.
		return Component.translatable("me.melrorix.shrooms.progress", getDamage(stack));
	}	
	
	public boolean hasCustomEntity(ItemStack stack) {
		return true;
	}

	
	@Nullable
	public Entity createEntity(Level entityLevel, Entity location, ItemStack itemstack) {

		// Only a vanilla dropped item on the server is replaced; any other case returns null.
		if (location instanceof ItemEntity vanilla) {
			if (!(entityLevel instanceof ServerLevel level))
				return null;
			
			EntityFacade e = EntityRegistry.KOKEDAMA_BALL.get().spawn(level, location.blockPosition(), EntitySpawnReason.TRIGGERED);
			
			if (e == null)
				return null;
			
			e.setItem(itemstack.copy());
			// 40 ticks before the new entity can be picked up.
			e.setPickUpDelay(40);
			e.setPos(vanilla.getX(), vanilla.getY(), vanilla.getZ());
			e.setDeltaMovement(vanilla.getDeltaMovement());
			e.setBoundingBox(vanilla.getBoundingBox());
			e.setThrower(vanilla.getOwner());
			e.setProgress(itemstack);
			
			e.copyPosition(location);
			// The original entity is removed so the item is not duplicated.
			vanilla.discard();
			return e;
		}
		return null;
	}

}
