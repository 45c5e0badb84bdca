/*
 * Holds the list of edited compositions and the one being edited now. Spore selections from the
 * type grid are applied to the current composition, which is drawn next to the most recent stored
 * entry, and the whole list can be written out as a JSON file. The item grid switches the current
 * composition through onItemChanged and asks hasComposition which items are finished. Left shift
 * has to be held while onUnitSelected runs for a selection to take a unit instead of adding one.
 */
package me.melrorix.shrooms.client.screen.codex.admin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import me.melrorix.shrooms.client.layer.spyglass.SporeUnitRenderer;
import me.melrorix.shrooms.spore.SporeAmount;
import me.melrorix.shrooms.spore.SporeType;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.SporeComposition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

class EditState {

    private static final Set<StandardOpenOption> WRITE_OPTIONS;

    static {
        // CREATE with TRUNCATE_EXISTING makes each save replace the whole file, so a shorter list
        // leaves no bytes behind from a longer earlier write.
        WRITE_OPTIONS = EnumSet.of(StandardOpenOption.WRITE,
                StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * Starts from an empty list, so every session begins with no stored compositions.
     */
    static EditState fromEditFile() {
        return new EditState(new ArrayList<>());
    }

    private final List<SporeComposition> results;
    private final SporeUnitRenderer sporeUnitRenderer = new SporeUnitRenderer();
    private SporeComposition currentResult = SporeComposition.empty();

    private EditState(List<SporeComposition> results) {
        this.results = results;
    }

    /**
     * Returns the amount of the first list entry, where onUnitSelected puts the latest edit, or an
     * empty amount when the list is empty.
     */
    private SporeAmount peek() {
        try {
            return this.results.getFirst().amount();
        } catch (NoSuchElementException e) {}
            return SporeAmount.empty();
    }

    /**
     * Reuses a stored composition whose id matches the item's registry key. Otherwise it starts an
     * empty one, which joins the list only after a unit is added.
     */
    void onItemChanged(Item item) {
        this.currentResult = results
                .stream()
                .filter(composition ->
                        composition.id().equals(BuiltInRegistries.ITEM.getKey(item)))
                .findFirst()
                .orElse(new SporeComposition(BuiltInRegistries.ITEM.getKey(item), SporeAmount.empty()));
    }


    /**
     * A non-empty result is put at index 0, which is what peek and the "Previous Composition" line
     * read. When taking a unit leaves the amount empty, the list is not changed.
     */
    void onUnitSelected(SporeType type) {
        if(isPressingShift) {
            currentResult = currentResult.taking(type);
        } else {
            currentResult = currentResult.adding(type);
        }

        if (!currentResult.amount().isEmpty()) {
            results.removeIf(composition -> composition.id() == currentResult.id());
            results.add(0,currentResult);
        }

    }

    /**
     * An item counts as done only when a stored entry for its id has a non-empty amount.
     */
    boolean hasComposition(ResourceKey<Item> key) {
        return this.results
                .stream()
                .anyMatch(composition ->
                        composition.id().equals(key.identifier())
                        && !composition.amount().isEmpty());
    }


    /**
     * All positions scale with the GUI size. For example, at a GUI height of 240 the header is at
     * y 120, the item name at 170 and its icon at 190. The current amount is drawn at 96 + 40 =
     * 136, the previous label at 206, and the previous amount at 216.
     */
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = graphics.guiWidth() / 3;
        int y = 2 * graphics.guiHeight() / 5;
        graphics.text(Minecraft.getInstance().font, "CurrentComposition: ", x, graphics.guiHeight() / 2, -1);

        SporeAmount amount = currentResult.amount();
        graphics.text(Minecraft.getInstance().font, "Item: "
                        + currentResult.id().toDebugFileName()
                , x
                , 50 + graphics.guiHeight() / 2
                , -1);
        graphics.item(new ItemStack(BuiltInRegistries.ITEM.get(currentResult.id()).get()), x, 70 + graphics.guiHeight() / 2);


        y += 40;
        if (amount.isEmpty()) {
            graphics.text(Minecraft.getInstance().font,
                    "No composition found for " + currentResult.id().toDebugFileName()
                    , x
                    , y
                    , -1);
        } else {
            sporeUnitRenderer.drawAmounts(graphics, List.of(amount), x, y);
        }
        y += 70;
        graphics.text(Minecraft.getInstance().font,
                "Previous Composition: ", x , y, -1);
        y += 10;

        if (peek().isEmpty()) {
            graphics.text(Minecraft.getInstance().font, "No previous composition", x, y ,  -1);
        } else {
            sporeUnitRenderer.drawAmounts(graphics, List.of(peek()), x, y);
        }
    }

    /**
     * Set and cleared only by left shift press and release, and read by onUnitSelected.
     */
    private boolean isPressingShift = false;


    /**
     * Actions run on release, so a held key fires once: space saves the list and ';' replays the
     * previous composition.
     */
    public void onKeyReleased(char key) {
        if(key == GLFW.GLFW_KEY_LEFT_SHIFT) {
            isPressingShift = false;
        }

        if(key == ' ') {
            processResult();

        }

        if(key == ';') {
            dupeLatestComposition();
        }

    }

    /**
     * Replays the captured amount one unit at a time, so a unit with amount 3 calls onUnitSelected
     * three times. If shift is held, the replay takes units instead of adding them.
     */
    private void dupeLatestComposition() {
        SporeAmount previous = peek();
        if(previous == null) {
            return;
        }

        for(SporeUnit unit : previous.getUnits()) {
            for(int i = 0; i < unit.amount; ++i) {
                this.onUnitSelected(unit.spore);
            }
        }
    }


    /**
     * Builds the JSON array text by hand. Each distinct entry is pretty-printed and followed by a
     * newline and a comma. The final comma is then cut, so entries A and B give "[A\n,B\n]" and an
     * empty list gives "[]".
     */
    private void processResult() {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        File file = getFile();

        StringBuffer builder = new StringBuffer();
        builder.append('[');
        results.stream().distinct().forEach(result -> {
             DataResult<JsonElement> encoded =  SporeComposition.CODEC.encodeStart(JsonOps.INSTANCE, result);
            // An encoding failure throws here on the calling thread, before any write is
            // scheduled.
            JsonElement data = encoded.getOrThrow();
            String jsonString = gson.toJson(data);
            builder.append(jsonString);
            builder.append('\n');
            builder.append(',');

        });
        // drop the trailing comma, but keep the opening bracket when nothing was written
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append(']');

        // The finished text is written on Minecraft's IO pool, so saving does not block the client
        // thread.
        Util.ioPool().execute(()-> {
            try (WritableByteChannel channel = Files.newByteChannel(file.toPath(), WRITE_OPTIONS)) {
                channel.write(ByteBuffer.wrap(builder.toString().getBytes()));

            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Saves into the game directory's screenshots folder. mkdir creates that folder when it is
     * missing, and every save overwrites the same file name.
     */
    private static File getFile() {
        File directory = new File(Minecraft.getInstance().gameDirectory, "screenshots");
        directory.mkdir();
        return new File(directory, "edited_compositions.json");
    }

    /**
     * Only left shift is tracked on press; every other key acts on release.
     */
    public void onKeyPressed(char key) {
        if(key == GLFW.GLFW_KEY_LEFT_SHIFT) {
            isPressingShift = true;
        }
    }

    public SporeComposition compositionOf(ResourceKey<Item> key) {
        return results.stream().filter(composition -> composition.id().equals(key.identifier())).findAny().get();
    }
}
