package com.example.jjshikigami;

import dev.raldator.Trait;
import dev.raldator.TraitData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The Shikigami User's skill in JujutsuCraft's technique slot 2: starting it summons the bond's shikigami beside the
 * owner, or dismisses the one that is out.
 */
public final class ShikigamiSkill {
    /**
     * The technique slot this skill occupies; activate only acts when this slot is the selected
     * technique.
     */
    public static final int SLOT = 2;
    /** Owners whose technique key is down after a start handled here: one summon or dismissal per press. */
    private static final Set<UUID> HELD = new HashSet<>();

    public static boolean allowed(Player player) {
        return TraitData.has(player, Trait.SHIKIGAMI_USER);
    }

    /**
     * Null when the player carries no JujutsuCraft variables; every caller must check for that.
     */
    public static @Nullable JujutsucraftModVariables.PlayerVariables vars(Player player) {
        return player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    /** Shows the skill as the selected technique. */
    public static void publish(Player player) {
        JujutsucraftModVariables.PlayerVariables vars = vars(player);
        if (vars == null) return;
        // Written both as number and name, then synced, so the client shows the skill as selected.
        vars.PlayerSelectCurseTechnique = SLOT;
        vars.PlayerSelectCurseTechniqueName = "Shikigami";
        vars.syncPlayerVariables(player);
    }

    /** The player's live summons, in every level. */
    public static List<ShikigamiEntity> mine(ServerPlayer player) {
        List<ShikigamiEntity> out = new ArrayList<>();
        // Every level is searched, so a summon left behind in another dimension is still found and
        // dismissed.
        for (ServerLevel level : player.m_20194_().m_129785_())
            for (Entity e : level.m_8583_())
                if (e instanceof ShikigamiEntity s && s.m_6084_() && player.m_20148_().equals(s.ownerId())) out.add(s);
        return out;
    }

    /**
     * At the start of a technique: with the skill selected, dismisses the shikigami that is out, or summons it when the
     * bond is not resting. True when the start was handled here, so JujutsuCraft's own start is skipped.
     */
    public static boolean activate(Entity entity) {
        if (!(entity instanceof ServerPlayer player) || !allowed(player)) return false;
        JujutsucraftModVariables.PlayerVariables vars = vars(player);
        // With another technique selected, the start is not handled here and JujutsuCraft runs its
        // own.
        if (vars == null || vars.PlayerSelectCurseTechnique != SLOT) return false;
        // A second start while the key is still down is swallowed: it counts as handled but
        // repeats nothing.
        if (!HELD.add(player.m_20148_())) return true;
        List<ShikigamiEntity> out = mine(player);
        if (!out.isEmpty()) {
            // Every live summon is dismissed, not just the first, and the press ends there without
            // summoning.
            out.forEach(ShikigamiEntity::dismiss);
            return true;
        }
        long rest = CompanionBond.remaining(player);
        if (rest > 0) {
            // Rounds the remaining time up to whole seconds at 20 per second: 21 gives 2s, 20
            // gives 1s.
            player.m_5661_(Component.m_237113_("Your shikigami is resting: " + (rest + 19) / 20 + "s"), true);
            return true;
        }
        ShikigamiEntity summon = JJShikigamiMod.SHIKIGAMI.get().m_20615_(player.m_9236_());
        // Both technique numbers feed the value: 5 and 2 give 31 * 5 + 2 = 157.
        summon.configure(player, 31 * (int) vars.PlayerCurseTechnique + (int) vars.PlayerCurseTechnique2);
        summon.m_6034_(player.m_20185_() + 1.5, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(summon);
        // The bond records the id of the summon that is out, under "active".
        CompanionBond.get(player).m_128362_("active", summon.m_20148_());
        player.m_5661_(Component.m_237113_("Shikigami summoned: " + summon.traits().appearance + " " + summon.traits().abilities), true);
        return true;
    }

    /** The technique key is up: the next start is handled again. */
    public static void release(Entity entity) {
        // Safe to call for a player who was never held; the set is simply left as it was.
        HELD.remove(entity.m_20148_());
    }

    /** The bond belongs to the player, not to the body: a respawned player keeps it. */
    @SubscribeEvent
    public void clone(PlayerEvent.Clone event) {
        // Both the bond and its "_previous" tag are carried over; a tag the old body lacks is
        // skipped.
        for (String key : new String[]{CompanionBond.KEY, CompanionBond.KEY + "_previous"})
            if (event.getOriginal().getPersistentData().m_128441_(key))
                event.getEntity().getPersistentData().m_128365_(key, event.getOriginal().getPersistentData().m_128469_(key).m_6426_());
    }
}
