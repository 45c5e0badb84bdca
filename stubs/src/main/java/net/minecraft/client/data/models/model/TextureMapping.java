// Stand-in for the host class net.minecraft.client.data.models.model.TextureMapping, written from the shrooms mod's calls.
package net.minecraft.client.data.models.model;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class TextureMapping {
    private final Map<TextureSlot, Material> slots = new LinkedHashMap<>();
    private boolean allTranslucent;

    public TextureMapping put(TextureSlot slot, Material material) {
        slots.put(slot, material);
        return this;
    }

    public TextureMapping forceAllTranslucent() {
        TextureMapping copy = new TextureMapping();
        copy.slots.putAll(slots);
        copy.allTranslucent = true;
        return copy;
    }

    public static TextureMapping layer0(Material material) {
        return new TextureMapping().put(TextureSlot.LAYER0, material);
    }

    public static TextureMapping column(Material side, Material end) {
        return new TextureMapping().put(TextureSlot.SIDE, side).put(TextureSlot.END, end);
    }

    public static TextureMapping cube(Block block) {
        return new TextureMapping().put(TextureSlot.ALL, blockTexture(block));
    }

    static Material blockTexture(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return new Material(Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()));
    }
}
