package dev.raldator.client;

import dev.raldator.Trait;
import dev.raldator.TraitData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side mirror of which RaldaTor are ACTIVE on each player, kept as the
 * trait bit string received from the server. Falls back to the local trait effect
 * for players with no received state yet.
 */
@Mod.EventBusSubscriber(modid = "raldator", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientTraitState {

    /**
     * Plain HashMap: only used on the client thread. Emptied on logout so nothing carries over
     * between servers.
     */
    private static final Map<UUID, String> states = new HashMap<>();

    public static void receive(UUID uuid, String bits) {
        states.put(uuid, bits);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) {
            // The player may not be loaded yet; join() applies the stored bits later.
            Player p = mc.f_91073_.m_46003_(uuid);
            if (p != null) TraitData.applyBits(p, bits);
        }
    }

    /** Does {@code entity} have {@code trait} active? (synced state, else the trait effect). */
    public static boolean has(LivingEntity entity, Trait trait) {
        String bits = states.get(entity.m_20148_());
        if (bits == null) return entity.m_21023_(trait.effect.get());
        // Character i is trait ordinal i; a string that is too short counts as inactive.
        return trait.ordinal() < bits.length() && bits.charAt(trait.ordinal()) == '1';
    }

    public static boolean hasEffect(LivingEntity entity, MobEffect effect) {
        return has(entity, Trait.PERFECT_BODY);
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent e) {
        // Client levels only, so a player coming into view gets bits received earlier.
        if (e.getLevel().m_5776_() && e.getEntity() instanceof Player p) {
            String b = states.get(p.m_20148_());
            if (b != null) TraitData.applyBits(p, b);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        states.clear();
    }
}
