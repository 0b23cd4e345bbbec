/*
 * Keeps a player's shikigami bond as a compound in the player's persistent data. clear copies the
 * bond aside before removing it, and acquire compares its new roll against that copy. rest and
 * remaining share the until tick, measured against the clock returned by now. traitWrite ties
 * whether a bond exists to the SHIKIGAMI_USER trait.
 */
package com.example.jjshikigami;

import dev.raldator.ShikiHooks;
import dev.raldator.Trait;
import dev.raldator.TraitData;

import java.util.HashSet;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The player's persistent shikigami bond: seed, inputs, rest timer and stored health. */
public final class CompanionBond {
    public static final String KEY = "jt_shikigami_bond";

    public static CompoundTag get(Player player) {
        return player.getPersistentData().m_128469_(KEY);
    }

    public static long now(Player player) {
        return player.m_20194_().m_129783_().m_46467_();
    }

    public static void clear(Player player) {
        if (player.getPersistentData().m_128441_(KEY))
            player.getPersistentData().m_128365_(KEY + "_previous", get(player).m_6426_());
        if (player instanceof ServerPlayer sp)
            ShikigamiSkill.mine(sp).forEach(Entity::m_146870_);
        player.getPersistentData().m_128473_(KEY);
    }

    /** Replaces any current bond with a newly rolled one. */
    public static void acquire(Player player) {
        clear(player);
        CompoundTag data = new CompoundTag();
        JujutsucraftModVariables.PlayerVariables vars = ShikigamiSkill.vars(player);
        RandomSource r = player.m_217043_();
        int seed = r.m_188502_();
        // Folds the two technique numbers into one int, for example techniques 5 and 2 give 31*5+2
        // = 157; with no variables it is 0.
        int tech = vars == null ? 0 : 31 * (int) vars.PlayerCurseTechnique + (int) vars.PlayerCurseTechnique2;
        data.m_128405_("seed", seed);
        data.m_128405_("tech", tech);
        // Maximum CE is clamped to at least 1 and to the int range before truncation, so zero or
        // negative values store 1.
        data.m_128405_("power", (int) Math.min(Integer.MAX_VALUE, Math.max(1, JJVars.maxCE(player))));
        data.m_128405_("level", (int) JJVars.level(player));
        CompoundTag previous = player.getPersistentData().m_128469_(KEY + "_previous");
        if (previous.m_128441_("seed")) {
            Traits old = new Traits(previous.m_128451_("seed"), previous.m_128451_("tech"), previous.m_128451_("power"), previous.m_128451_("level"));
            // Re-roll the seed until both the appearance and the ability set differ
            // from the previous bond.
            for (int i = 0; i < 10000; i++) {
                // Only the seed changes between tries, and tech, power and level stay fixed. If
                // 10000 tries never differ on both counts, the last rolled seed is kept.
                Traits now = new Traits(data.m_128451_("seed"), data.m_128451_("tech"), data.m_128451_("power"), data.m_128451_("level"));
                // Abilities are compared as sets, so the same abilities in another order still
                // count as a repeat.
                if (now.appearance != old.appearance && !new HashSet<>(now.abilities).equals(new HashSet<>(old.abilities))) break;
                seed = r.m_188502_();
                data.m_128405_("seed", seed);
            }
        }
        data.m_128347_("health", 1);
        player.getPersistentData().m_128365_(KEY, data);
    }

    public static CompoundTag ensure(Player player) {
        if (!player.getPersistentData().m_128441_(KEY)) acquire(player);
        return get(player);
    }

    public static boolean matches(Player player, ShikigamiEntity summon) {
        CompoundTag bond = get(player);
        // A summon belongs to the current bond only if its seed equals the stored seed, so summons
        // from an earlier bond stop matching after a re-acquire.
        return bond.m_128441_("seed") && bond.m_128451_("seed") == summon.bondSeed();
    }

    public static void rest(Player player, ShikigamiEntity summon, boolean death) {
        if (!matches(player, summon)) return;
        CompoundTag data = get(player);
        // The deadline is the current time plus a respawn delay for the player's grade, and the
        // hook is told whether this was a death.
        data.m_128356_("until", now(player) + ShikiHooks.respawnTicks(ShikiHooks.gradeOf(player), death));
        // A death resets the stored health to 1. Otherwise the stored value is current over max
        // health plus a half, capped at 1, so 4 of 20 health stores 0.7.
        data.m_128347_("health", death ? 1 : Math.min(1, summon.m_21223_() / summon.m_21233_() + 0.5));
        data.m_128473_("active");
    }

    public static long remaining(Player player) {
        // Clamped at zero so that a passed or absent deadline reads as no wait.
        return Math.max(0, get(player).m_128454_("until") - now(player));
    }

    /** Hook for trait writes: disabling the shikigami trait clears the bond, enabling it acquires one when needed. */
    public static void traitWrite(Entity target, Trait trait, boolean enabled) {
        if (trait == Trait.SHIKIGAMI_USER && target instanceof Player player && !player.m_9236_().f_46443_) {
            // Enabling acquires a bond only when the trait was not yet held or no bond is stored,
            // so re-enabling a held trait keeps the existing bond.
            if (!enabled) clear(player);
            else if (!TraitData.has(player, trait) || !player.getPersistentData().m_128441_(KEY)) acquire(player);
        }
    }
}
