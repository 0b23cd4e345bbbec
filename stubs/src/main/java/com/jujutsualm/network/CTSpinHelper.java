/* Stand-in for ALM's spin helper: sets the player's JujutsuCraft technique, adds the application to the player's
 * spin history and syncs that history to the player's client. */
package com.jujutsualm.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import com.jujutsualm.JujutsuAlm;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.host.Host;
import net.minecraftforge.network.PacketDistributor;

public class CTSpinHelper {
    /** Per server (kept while it runs), per player. */
    private static final Map<MinecraftServer, Map<UUID, List<SpinHistorySyncPacket.Record>>> HISTORY = new WeakHashMap<>();

    public static void applyCTToPlayer(ServerPlayer player, int id, boolean sixEyes) {
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        vars.PlayerCurseTechnique = id;
        vars.syncPlayerVariables(player);
        Host.print("[alm] " + player.name() + "'s technique is now " + id + (sixEyes ? " with Six Eyes" : ""));
        history(player).add(new SpinHistorySyncPacket.Record("Technique " + id, null, sixEyes));
        syncHistory(player);
    }

    /** The player's spin history, oldest first. */
    public static List<SpinHistorySyncPacket.Record> history(ServerPlayer player) {
        return HISTORY.computeIfAbsent(player.m_20194_(), k -> new HashMap<>()).computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
    }

    public static void syncHistory(ServerPlayer player) {
        JujutsuAlm.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SpinHistorySyncPacket(history(player)));
    }
}
