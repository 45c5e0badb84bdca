/*
 * Shows modifier network links of one block entity as bolt effects, but only while the local
 * player holds a StickySlimyStick in either hand. Each stored connection whose local endpoint is
 * in the client's current dimension gets a bolt from the local endpoint's center to the remote
 * one's, coloured by the connection's frequency. ENDPOINT_ORDER picks one direction per endpoint
 * pair so a pair stored both ways is drawn once.
 */
package me.melrorix.shrooms.client.renderer;

import java.util.Comparator;

import me.melrorix.shrooms.common.HyphaeBoltSpawner;
import me.melrorix.shrooms.common.item.StickySlimyStick;
import me.melrorix.shrooms.common.registry.StorageRegistry;
import me.melrorix.shrooms.spore.transfer.ModifierConnection;
import me.melrorix.shrooms.spore.transfer.ModifierEndpoint;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ModifierNetworkRenderer {
    /**
     * Total order over endpoints: dimension name, then packed block position, then face ordinal.
     * For example, two endpoints in the same dimension and block with face ordinals 1 and 3
     * compare negative, so only the one with ordinal 1 draws.
     */
    private static final Comparator<ModifierEndpoint> ENDPOINT_ORDER = Comparator.comparing(
            (ModifierEndpoint endpoint) -> endpoint.dimension().toString()
    ).thenComparingLong(endpoint -> endpoint.blockPos().asLong())
     .thenComparingInt(endpoint -> endpoint.modifierFace().ordinal());

    private ModifierNetworkRenderer() {
    }

    public static void renderConnections(BlockEntity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        // Outside a loaded world there is no player or level to draw for.
        if (player == null || level == null) return;

        if (!(player.getMainHandItem().getItem() instanceof StickySlimyStick)
                && !(player.getOffhandItem().getItem() instanceof StickySlimyStick)) return;

        for (ModifierConnection connection : entity.getData(StorageRegistry.MODIFIER_CONNECTIONS)) {
            // Only the local endpoint's dimension is checked; the remote endpoint may lie
            // elsewhere.
            if (!connection.local().dimension().equals(level.dimension().identifier())) continue;
            // draw each connection only once, from the lower-ordered endpoint
            if (ENDPOINT_ORDER.compare(connection.local(), connection.remote()) >= 0) continue;

            HyphaeBoltSpawner.spawn(
                    level,
                    connection.local().center(),
                    connection.remote().center(),
                    0.10 + level.getRandom().nextDouble() * 0.08,
                    24,
                    connection.frequency().color(),
                    "network_spore"
            );
        }
    }
}
