/*
 * Names a modifier by its dimension, block position and face, and is serialisable through a codec.
 */
package me.melrorix.shrooms.spore.transfer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public record ModifierEndpoint(Identifier dimension, BlockPos blockPos, Direction modifierFace) {
    public static final Codec<ModifierEndpoint> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("dimension").forGetter(ModifierEndpoint::dimension),
            BlockPos.CODEC.fieldOf("block_pos").forGetter(ModifierEndpoint::blockPos),
            Direction.CODEC.fieldOf("modifier_face").forGetter(ModifierEndpoint::modifierFace)
    ).apply(instance, ModifierEndpoint::new));

    public Vec3 center() {
        // Starts at the block centre and moves 0.51 toward the opposite of the face; e.g. for a
        // north face the point moves 0.51 south, 0.01 past the block's south side.
        return Vec3.atCenterOf(blockPos).relative(modifierFace.getOpposite(), 0.51D);
    }
}
