package dev.raldator.fix;

import dev.raldator.TraitData;
import dev.raldator.compat.RebalancedCompat;

import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Trait stats turned into game values, kept idempotent through bookkeeping in the player's
 * persistent data (the keys ServerEvents copies on clone).
 */
public final class StatFix {
    /** "Combined trait speed is capped at x6" (Stat.SPEED and Stat.RCT). */
    public static final double SPEED_CAP = 6;
    private static final String CE_MAX = "jt_ce_max", CE_RAW = "jt_ce_raw", CE_MULT = "jt_ce_mult", CE_FLAT = "jt_ce_flat";
    private static final String LAST_POWER = "jt_last_power", LAST_FATIGUE = "jt_fatigue_last", NV = "jt_nv";
    private static final String SPEED_ACC = "jt_speed_acc", RCT_ACC = "jt_rct_acc";
    private static final UUID SPEED_ID = UUID.fromString("0c6f3e52-8d7a-4b1e-a1f9-52d4c7e39a10");

    private StatFix() {}

    /**
     * Trait speed 8 is held to 6.
     */
    public static double speed(Entity e) { return Math.min(SPEED_CAP, TraitData.jtOriginal$speedMult(e)); }

    public static double rctSpeed(Entity e) { return Math.min(SPEED_CAP, TraitData.jtOriginal$rctSpeed(e)); }

    /** Multipliers first, flat bonuses afterwards. */
    public static double applyCe(Entity e, double ce) { return ce * TraitData.ceMult(e) + TraitData.ceFlat(e); }

    /**
     * Max CE = JujutsuCraft's own max x the trait multipliers + the flat bonuses. JujutsuCraft's value is
     * taken afresh whenever the max differs from what was last written here; otherwise the raw value
     * recorded then is used, so the bonus is never applied on top of itself and drops back with a trait. A max that
     * Rebalanced resolved this tick already holds the bonus (RebalancedCompat).
     */
    public static void reconcileCursedEnergy(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
        // Rebalanced's max already holds the bonus, so reconciling again would count the bonus
        // twice.
        if (RebalancedCompat.resolved(player)) return;
        // A max that differs from the last one written was changed elsewhere and becomes the new
        // raw value. Example: raw 1000, mult 1.5, flat 200 writes 1700. While the max stays 1700,
        // raw 1000 is reused; once the trait is lost, the max drops to 1000.
        double raw = vars.PlayerCursePowerMAX != data.m_128459_(CE_MAX) || !data.m_128441_(CE_RAW)
                ? vars.PlayerCursePowerMAX : data.m_128459_(CE_RAW);
        double target = applyCe(player, raw);
        data.m_128347_(CE_RAW, raw);
        data.m_128347_(CE_MULT, TraitData.ceMult(player));
        data.m_128347_(CE_FLAT, TraitData.ceFlat(player));
        // Written before the early return so that the next tick recognises this value as its own.
        data.m_128347_(CE_MAX, target);
        if (target == vars.PlayerCursePowerMAX) return;
        vars.PlayerCursePowerMAX = target;
        // When the max drops, the current CE is held to it.
        if (vars.PlayerCursePower > target) vars.PlayerCursePower = target;
        vars.syncPlayerVariables(player);
    }

    /** Permanent night vision while a held trait gives it; only the effect applied here is taken away. */
    public static void nightVision(Player player, CompoundTag data) {
        if (TraitData.nightVision(player)) {
            if (!player.m_21023_(MobEffects.f_19611_)) player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, -1, 0, true, false));
            // The flag marks the effect as given here, so night vision from elsewhere is left
            // alone while the flag is false.
            data.m_128379_(NV, true);
        } else if (data.m_128471_(NV)) {
            player.m_21195_(MobEffects.f_19611_);
            data.m_128379_(NV, false);
        }
    }

    /** CE that came back since the last tick comes back faster (or slower) by the summed regain bonus. */
    public static void regenBonus(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
        // A missing key reads as zero here, which the has-check below excludes on the first tick.
        double gain = vars.PlayerCursePower - data.m_128459_(LAST_POWER);
        double bonus = TraitData.regenBonus(player);
        if (data.m_128441_(LAST_POWER) && gain > 0 && bonus != 0 && !RebalancedCompat.resolved(player)) {
            // Gain 10 with bonus 0.5 gives 5 more; a negative bonus takes some back. The result
            // stays between 0 and the max.
            vars.PlayerCursePower = Math.max(0, Math.min(vars.PlayerCursePowerMAX, vars.PlayerCursePower + gain * bonus));
            vars.syncPlayerVariables(player);
        }
        // Recorded after the bonus, so the extra is not counted as gain next tick.
        data.m_128347_(LAST_POWER, vars.PlayerCursePower);
    }

    /** Melee swings: attack speed x the combined speed (capped); the multiplier in force is kept in jt_speed_acc. */
    public static void speedBoost(Level level, Player player, CompoundTag data) {
        double speed = speed(player);
        AttributeInstance attr = player.m_21051_(Attributes.f_22283_);
        if (attr == null) return;
        AttributeModifier current = attr.m_22111_(SPEED_ID);
        // The amount is speed - 1 under MULTIPLY_TOTAL, so 1 + amount is the multiplier in force.
        // Speed 2.5 is amount 1.5.
        if ((current == null ? 1 : 1 + current.m_22218_()) == speed) return;
        attr.m_22120_(SPEED_ID);
        // At speed 1 no modifier is left at all.
        if (speed != 1) attr.m_22118_(new AttributeModifier(SPEED_ID, "raldator speed", speed - 1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        data.m_128347_(SPEED_ACC, speed);
    }

    /**
     * While reverse cursed technique heals, the healing is sped up by the combined RCT speed (capped);
     * fatigue that it adds grows by the fatigue multiplier. jt_rct_acc is the health seen last tick,
     * jt_fatigue_last the fatigue duration left after the last adjustment.
     */
    public static void reverseTechniqueBoost(Level level, Player player, CompoundTag data) {
        float health = player.m_21223_();
        double healed = health - data.m_128459_(RCT_ACC);
        if (healed > 0 && data.m_128441_(RCT_ACC) && player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()))
            player.m_21153_((float) (health + healed * (rctSpeed(player) - 1)));
        // Health is read again after the boost, so the boost is not seen as healing next tick.
        data.m_128347_(RCT_ACC, player.m_21223_());

        MobEffectInstance fatigue = player.m_21124_(JujutsucraftModMobEffects.FATIGUE.get());
        double last = data.m_128459_(LAST_FATIGUE);
        if (fatigue == null) {
            // A zero baseline lets the next fatigue be scaled in full.
            data.m_128347_(LAST_FATIGUE, 0);
            return;
        }
        int duration = fatigue.m_19557_();
        // Fatigue only counts down by itself, so a longer duration means fatigue was added. Last
        // 100, now 300, multiplier 0.5 gives 100 + 200 × 0.5 = 200.
        if (duration > last) {
            duration = (int) Math.round(Math.max(0, last + (duration - last) * TraitData.fatigueMult(player)));
            player.m_7292_(new MobEffectInstance(fatigue.m_19544_(), duration, fatigue.m_19564_(), fatigue.m_19571_(), fatigue.m_19572_()));
        }
        // The adjusted duration is the baseline for the next tick.
        data.m_128347_(LAST_FATIGUE, duration);
    }
}
