/*
 * Draws a floating panel of spore icons with counts above the block the player is looking at,
 * while a spore spyglass lens is held in either hand. onRenderWorld runs on the custom geometry
 * event and first checks for a player, the lens and a block hit. It then asks the block entity for
 * an IShowSporeAmount view with a non-empty amount. The panel is laid out in rows of up to five
 * icon-and-number pairs, each row centred, and submitted through the event's collector as text
 * plus one textured quad per icon. Every path that pushes the pose stack pops it again.
 */
package me.melrorix.shrooms.client.renderer.hud;

import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.melrorix.shrooms.common.registry.ItemsRegistry;
import me.melrorix.shrooms.spore.SporeUnit;
import me.melrorix.shrooms.spore.composition.IShowSporeAmount;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

import org.joml.Matrix4f;

public class SporeAmountHud{

    public static void onRenderWorld(SubmitCustomGeometryEvent event) {
        final var mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;

        if(player == null) return;

        if(!canMeasureSpores(player))
                return;

        if(!(mc.hitResult instanceof BlockHitResult blockHitResult))
            return;

        final var pos = blockHitResult.getBlockPos();
        // The block entity must implement IShowSporeAmount. of() then yields the view, and views
        // with an empty amount are dropped, so nothing is drawn for them.
        Optional.ofNullable(mc.level.getBlockEntity(pos))
                .filter(i -> i instanceof IShowSporeAmount)
                .flatMap(IShowSporeAmount::of)
                .filter(i -> !i.amountToShow().isEmpty())
                .ifPresent(entity -> {
                    final List<SporeUnit> units = entity.amountToShow().getUnits();

                    final var poseStack = event.getPoseStack();

                    // This check comes before pushPose, so returning here leaves the stack
                    // balanced.
                    if(poseStack == null)
                        return;

                    poseStack.pushPose();

                    final var cameraRenderState = event.getLevelRenderState().cameraRenderState;
                    final Vec3 cam = cameraRenderState.pos;
                    // Camera-relative position of the block's top centre, 1.1 blocks up from its
                    // base corner.
                    final double x = pos.getX() + 0.5 - cam.x();
                    final double y = pos.getY() + 1.1 - cam.y;
                    final double z = pos.getZ() + 0.5 - cam.z();

                    poseStack.translate(x, y, z);
                    poseStack.mulPose(Axis.YP.rotationDegrees(-cameraRenderState.yRot));
                    // The negative scale flips the axes so the panel faces the camera and layout y
                    // grows downward. One unit is 0.025 blocks, so a 16-unit icon is 0.4 blocks
                    // tall.
                    poseStack.scale(-0.025f, -0.025f, -0.025f);

                    Font font = mc.font;

                    SubmitNodeCollector collector = event.getSubmitNodeCollector();

                    // All gaps are zero, but every width sum, height sum and cursor step includes
                    // them, so changing one here moves the whole layout consistently.
                    final int ICON_SIZE = 16;
                    final float GAP_ICON_TEXT = 0.0f;
                    final float GAP_BETWEEN_UNITS = 0.0f;
                    final float GAP_BETWEEN_ROWS = 0.0f;
                    final int COLS = 5;

                    // Pairs an icon with its count text and caches the pair's width (icon plus gap
                    // plus text) for row layout.
                    class Entry {
                        final Identifier icon;
                        final String text;
                        final int textWidth;
                        final float pairWidth;
                        Entry(Identifier icon, String text) {
                            this.icon = icon;
                            this.text = text;
                            this.textWidth = font.width(text);
                            this.pairWidth = ICON_SIZE + GAP_ICON_TEXT + textWidth;
                        }
                    }

                    List<Entry> entries = new ArrayList<>();
                    for (final SporeUnit sporeAmount : units)
                        entries.add(new Entry(sporeAmount.spore.icon(), String.valueOf(sporeAmount.amount)));

                    // Guards an empty unit list even though the amount was non-empty; the pop
                    // matches the push above.
                    if (entries.isEmpty()) {
                        poseStack.popPose();
                        return;
                    }

                    List<List<Entry>> rows = new ArrayList<>();
                    // Integer division puts entries 0-4 in row 0, 5-9 in row 1, and so on. Rows
                    // are reached in order, so each new index adds exactly one list.
                    for (int i = 0; i < entries.size(); i++) {
                        int r = i / COLS;
                        if (rows.size() <= r) rows.add(new ArrayList<>());
                        rows.get(r).add(entries.get(i));
                    }

                    List<Float> rowWidths = new ArrayList<>(rows.size());
                    for (List<Entry> row : rows) {
                        float w = 0f;
                        for (int i = 0; i < row.size(); i++) {
                            w += row.get(i).pairWidth;
                            if (i < row.size() - 1) w += GAP_BETWEEN_UNITS;
                        }
                        rowWidths.add(w);
                    }

                    // Worked example: 7 units give 2 rows, a totalHeight of 32 and a baseY of -36,
                    // so the row centres are -28 and -12. Negative y sits above the anchor after
                    // the flipped scale.
                    float totalHeight = rows.size() * ICON_SIZE + (rows.size() - 1) * GAP_BETWEEN_ROWS;
                    float baseY = -20f - totalHeight / 2f;

                    for (int r = 0; r < rows.size(); r++) {
                        List<Entry> row = rows.get(r);
                        float rowWidth = rowWidths.get(r);
                        // Rows are centred on x=0. For example, five pairs 28 units wide give a
                        // width of 140, so the cursor starts at -70.
                        float cursorX = -rowWidth / 2f;
                        float rowCenterY = baseY + r * (ICON_SIZE + GAP_BETWEEN_ROWS) + ICON_SIZE * 0.5f;

                        for (int i = 0; i < row.size(); i++) {
                            Entry e = row.get(i);
                            float iconLeftX  = cursorX;
                            float iconRightX = iconLeftX + ICON_SIZE;
                            float iconTopY   = rowCenterY - ICON_SIZE * 0.5f;
                            float iconBottomY= rowCenterY + ICON_SIZE * 0.5f;
                            float textX      = iconRightX + GAP_ICON_TEXT;
                            // The text's top edge sits at the row centre, right of the icon.
                            float textY      = rowCenterY + 0.1f;

                            Component label = Component.literal(e.text);
                            collector.submitText(poseStack, textX, textY, label.getVisualOrderText(),
                                    true, Font.DisplayMode.NORMAL, 0xF000F0, 0xFFFFFFFF, 0x190F, 0);

                            // 0xF000F0 is full-bright packed light, so the icon ignores world
                            // lighting, like the label.
                            int light = 0xF000F0;
                            int overlay = 0;

                            // The callback captures this iteration's own corner values. The quad
                            // goes bottom-left, bottom-right, top-right, top-left, with UVs
                            // spanning the whole texture and a normal facing -z.
                            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(e.icon), (in, out) -> {
                                Matrix4f mtx = in.pose();

                                out.addVertex(mtx, iconLeftX,  iconBottomY, 0.0f)
                                        .setColor(1f, 1f, 1f, 1f)
                                        .setUv(0f, 1f)
                                        .setOverlay(overlay)
                                        .setLight(light)
                                        .setNormal(in, 0f, 0f, -1f);

                                out.addVertex(mtx, iconRightX, iconBottomY, 0.0f)
                                        .setColor(1f, 1f, 1f, 1f)
                                        .setUv(1f, 1f)
                                        .setOverlay(overlay)
                                        .setLight(light)
                                        .setNormal(in, 0f, 0f, -1f);

                                out.addVertex(mtx, iconRightX, iconTopY,    0.0f)
                                        .setColor(1f, 1f, 1f, 1f)
                                        .setUv(1f, 0f)
                                        .setOverlay(overlay)
                                        .setLight(light)
                                        .setNormal(in, 0f, 0f, -1f);

                                out.addVertex(mtx, iconLeftX,  iconTopY,    0.0f)
                                        .setColor(1f, 1f, 1f, 1f)
                                        .setUv(0f, 0f)
                                        .setOverlay(overlay)
                                        .setLight(light)
                                        .setNormal(in, 0f, 0f, -1f);
                            });

                            // Advance past the pair, adding the gap only between pairs, which
                            // matches the width sum above so the row stays centred.
                            cursorX += e.pairWidth;
                            if (i < row.size() - 1) cursorX += GAP_BETWEEN_UNITS;
                        }
                    }

                    poseStack.popPose();
                });
    }

    private static boolean canMeasureSpores(LocalPlayer player) {
        // A lens in either hand enables the panel, and both hands are checked on every frame.
        return player.getItemInHand(InteractionHand.MAIN_HAND).is(ItemsRegistry.SPORE_SPYGLASS_LENS.get()) ||
               player.getItemInHand(InteractionHand.OFF_HAND).is(ItemsRegistry.SPORE_SPYGLASS_LENS.get());
    }
}
