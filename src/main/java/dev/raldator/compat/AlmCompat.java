package dev.raldator.compat;

import com.jujutsualm.client.ClientCTConfig;
import com.jujutsualm.network.CTSpinHelper;
import com.jujutsualm.network.SpinHistorySyncPacket;

import dev.raldator.ServerEvents;
import dev.raldator.Trait;
import dev.raldator.TraitData;
import dev.raldator.fix.TraitAuthority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** ALM's technique spins: a fresh spin rolls the player's traits and names them in the spin history. */
public final class AlmCompat {
    /** Players inside a fresh spin, with the spin's label (null for a regular spin). */
    private static final Map<UUID, String> SPINNING = new HashMap<>();

    private AlmCompat() {}

    public static void beginSpin(ServerPlayer player) { beginSpin(player, null); }

    public static void beginSpin(ServerPlayer player, String label) { SPINNING.put(player.m_20148_(), label); }

    public static void endSpin(ServerPlayer player) { SPINNING.remove(player.m_20148_()); }

    /** In place of CTApplyPacket's own handling: the chosen technique is applied; this is no fresh spin. */
    public static void finish(ServerPlayer sender, int techniqueId, boolean sixEyes) {
        // A null sender applies nothing.
        if (sender != null) CTSpinHelper.applyCTToPlayer(sender, techniqueId, sixEyes);
    }

    /**
     * After every application the technique is acknowledged, so TraitAuthority does not roll it again. Inside a fresh
     * spin the traits are rolled (Six Eyes' chance for "Same as Six Eyes"), and the newest history record gets the
     * spin's label and the traits now held as " [Traits: …]".
     */
    public static void onSpinApplied(ServerPlayer player, int techniqueId, boolean sixEyes) {
        // Every application is acknowledged, fresh spin or not.
        ServerEvents.acknowledgeTechnique(player);
        // containsKey, not get, because a regular spin is stored with a null label.
        if (!SPINNING.containsKey(player.m_20148_())) return;
        TraitAuthority.roll(player, ClientCTConfig.getSixEyesChance());
        List<String> held = new ArrayList<>();
        for (Trait t : Trait.values()) if (TraitData.has(player, t)) held.add(t.display);
        List<SpinHistorySyncPacket.Record> history = CTSpinHelper.history(player);
        // The last record is the newest, the one this spin just added.
        SpinHistorySyncPacket.Record record = history.get(history.size() - 1);
        String label = SPINNING.get(player.m_20148_());
        if (label != null) record.spinType = label;
        // With no traits held the technique name is left as it was.
        if (!held.isEmpty()) record.techniqueName += " [Traits: " + String.join(", ", held) + "]";
        // Synced after the record is edited, so the client shows the label and the traits.
        CTSpinHelper.syncHistory(player);
    }
}
