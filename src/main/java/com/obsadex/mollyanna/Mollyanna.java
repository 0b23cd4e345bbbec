package com.obsadex.mollyanna;

import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketSuiteState;
import com.obsadex.mollyanna.projection.ProjectionSuite;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Who has Mollyanna: a player whose JujutsuCraft technique is Projection Sorcery. The server reads the technique;
 * every client learns it for every player from the USABLE flag of {@link PacketSuiteState}.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Mollyanna {
    /** JujutsuCraft's technique number of Projection Sorcery: its skills are numbered technique x 100 (1900). */
    public static final int PROJECTION_SORCERY = 19;
    /** Where a client keeps what the server said of each player, in its copy of that player. */
    public static final String CLIENT_KEY = "jslop_usable";

    /** What each player's clients were last told, by server player entity (a respawned or rejoined one is told anew). */
    private static final Map<ServerPlayer, PacketSuiteState> SENT = new WeakHashMap<>();

    private Mollyanna() {}

    public static boolean has(@Nullable Player p) {
        if (p == null) return false;
        // Clients answer from the flag the server sent, which is false until a packet sets it.
        if (p.m_9236_().f_46443_) return p.getPersistentData().m_128471_(CLIENT_KEY);
        var vars = p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The technique value is cut to an int before it is compared.
        return vars != null && (int) vars.PlayerCurseTechnique == PROJECTION_SORCERY;
    }

    /** Called from the guard that CompatibilityPlugin puts into Rebalanced's handlers: no client class here. */
    public static boolean entityHas(@Nullable Entity e) {
        return e instanceof MollyannaNpc || e instanceof Player p && has(p);
    }

    /** A change (USABLE or the suite's) is sent to the player and to every player tracking them; clients start from false. */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer sp)) return;
        PacketSuiteState state = state(sp);
        // Stores the new state and returns the one sent before, null on this entity's first tick.
        PacketSuiteState sent = SENT.put(sp, state);
        // First tick: send only if the player has it, since clients already assume false. After
        // that, send only on a change.
        if (sent == null ? !has(sp) : sent.equals(state)) return;
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp), state);
    }

    /** A player who comes into view of another learns whether that one has Mollyanna. */
    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking e) {
        // A target without Mollyanna needs no message; the watcher's default of false is already
        // right.
        if (e.getEntity() instanceof ServerPlayer watcher && e.getTarget() instanceof ServerPlayer target && has(target))
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher), state(target));
    }

    private static PacketSuiteState state(ServerPlayer p) {
        return ProjectionSuite.state(p);
    }
}
