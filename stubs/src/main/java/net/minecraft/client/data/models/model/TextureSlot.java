// Stand-in for the host class net.minecraft.client.data.models.model.TextureSlot, written from the shrooms mod's calls.
package net.minecraft.client.data.models.model;

public final class TextureSlot {
    public static final TextureSlot TEXTURE = create("texture");
    public static final TextureSlot PARTICLE = create("particle");
    static final TextureSlot ALL = create("all");
    static final TextureSlot LAYER0 = create("layer0");
    static final TextureSlot SIDE = create("side");
    static final TextureSlot END = create("end");
    static final TextureSlot TOP = create("top");
    static final TextureSlot BOTTOM = create("bottom");
    static final TextureSlot WOOL = create("wool");

    private final String id;

    private TextureSlot(String id) {
        this.id = id;
    }

    /**
     * Unlike the game's slots, these keep no parent slot to fall back to.
     */
    public static TextureSlot create(String id) {
        return new TextureSlot(id);
    }
}
