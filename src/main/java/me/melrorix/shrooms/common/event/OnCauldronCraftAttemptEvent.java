/*
 * Turns a water cauldron into the magic cauldron when an explosion covers both the cauldron and a
 * spore blossom directly above it, with mossy cobblestone above the blossom. The cauldron is taken
 * out of the explosion's block list so the blast does not destroy the new block. A second handler
 * resizes morphed players to the dimensions of their morph type.
 */
package me.melrorix.shrooms.common.event;

import java.util.Optional;

import me.melrorix.shrooms.common.item.MorphicCactusItem;
import me.melrorix.shrooms.common.registry.BlockRegistry;
import me.melrorix.shrooms.common.registry.StorageRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

@EventBusSubscriber(modid = "shrooms")
public class OnCauldronCraftAttemptEvent {

    @SubscribeEvent
    public static void onExplosionEvent(ExplosionEvent.Detonate event) {

        // Only the first water cauldron in the affected list is tried; a second one in the same
        // blast is ignored.
        Optional<BlockPos> cauldron = event.getAffectedBlocks().stream()
                .filter(blockPos->{
                    return event.getLevel().getBlockState(blockPos).is(Blocks.WATER_CAULDRON);})
                .findFirst();

        if (!cauldron.isPresent()){
            return;
        }

        Optional<BlockPos> sporeBlossom = event.getAffectedBlocks().stream()
                .filter(blockPos -> {
                    return event.getLevel().getBlockState(blockPos).is(Blocks.SPORE_BLOSSOM) &&
                            blockPos.equals(cauldron.get().above());
                })
                .findFirst();


        // The mossy cobblestone only has to exist; it need not be in the blast.
        if (sporeBlossom.isPresent() && event.getLevel().getBlockState(sporeBlossom.get().above()).is(Blocks.MOSSY_COBBLESTONE)){
            event.getAffectedBlocks().remove(cauldron.get());
            event.getLevel().setBlock(cauldron.get(), BlockRegistry.MAGIC_CAULDRON.get().defaultBlockState(), Block.UPDATE_ALL);
        }

    }


    @SubscribeEvent
    public static void onSize(EntityEvent.Size evt){
        if (evt.getEntity() instanceof Player p){
            var type = MorphicCactusItem.MorphUtil.getMorphedType(p);
            // The dummy exists only to be measured and is never added to the level. A null type or
            // a non-living result leaves the size unchanged.
            if (type != null && type.create(p.level(), EntitySpawnReason.TRIGGERED) instanceof LivingEntity dummy){


                p.getExistingData(StorageRegistry.MORPH_STATE).ifPresent(morphData -> {
                    // Problems while loading the morph data are discarded
                    dummy.load(TagValueInput.create(ProblemReporter.DISCARDING, p.registryAccess(), morphData));

                });

                // Because the saved morph data was loaded first, stored state that changes size
                // shows up in these dimensions, taken for the dummy's own pose.
                var dims = dummy.getDimensions(dummy.getPose());
                evt.setNewSize(dims);
            };
        }
    }

}
