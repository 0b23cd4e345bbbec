/*
 * Runs the server's per-player bookkeeping at the end of each player tick, at lowest priority so
 * other tick handlers run first. The steps are a one-time save migration, technique and Cursed
 * Energy reconciliation handed to TraitAuthority and StatFix, effect upkeep, a health-bonus
 * attribute modifier, a particle, and boosts. State is kept in the player's persistent NBT under
 * jt_ keys and in the mod's player-variables capability, and steps that need the capability are
 * skipped when it is absent. Respawn sets a fill flag that a later tick consumes, and clone copies
 * trait flags and the listed keys onto the new player entity.
 */
package dev.raldator;

import dev.raldator.fix.StatFix;
import dev.raldator.fix.TraitAuthority;

import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server-authoritative systems: legacy-save migration, technique tracking, health-pool sync, and persistent upkeep. */
@Mod.EventBusSubscriber(modid = "raldator", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerEvents {
	private static final String FILL = "jt_fill";              // top up health and CE on the next tick
	private static final String CE_MAX = "jt_ce_max";          // Cursed Energy bookkeeping
	private static final String CE_RAW = "jt_ce_raw";
	private static final String CE_MULT = "jt_ce_mult";
	private static final String CE_FLAT = "jt_ce_flat";
	private static final String LAST_POWER = "jt_last_power";
	private static final String LAST_FATIGUE = "jt_fatigue_last";
	private static final String NV_APPLIED = "jt_nv";
	/**
	 * Stores the bonus last applied, so healthSync can tell when the modifier is stale without
	 * reading the modifier's amount.
	 */
	private static final String HP_MOD = "jt_hp_mod";          // health bonus currently applied
	private static final String SPEED_ACC = "jt_speed_acc";
	private static final String RCT_ACC = "jt_rct_acc";        // Reverse Technique heal accumulator
	/**
	 * A fixed id lets each tick find and remove the modifier it added earlier; a different id
	 * would miss modifiers already added under this one.
	 */
	private static final UUID HP_ID = UUID.fromString("5b1a3c7e-2f4d-4a68-9c1e-7d3b8a6f0e21");

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so the work runs once per tick after the player's own
		// update.
		if (event.phase != TickEvent.Phase.END)
			return;
		Player player = event.player;
		Level world = player.m_9236_();
		if (world.m_5776_())
			return;
		// The trait store is loaded before any TraitData lookup below.
		TraitStore.ensureLoaded(player.m_20194_());
		if (player instanceof ServerPlayer sp)
			BlackFlashChain.tick(sp);
		// May be null; every step that reads vars is guarded.
		JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		CompoundTag data = player.getPersistentData();

		if (vars != null) {
			// Migration runs before technique and CE reconciliation, so those steps see values
			// with the legacy boost already undone.
			migrateLegacy(player, vars, data);
			checkNewTechnique(player, vars, data);
			reconcileCursedEnergy(player, vars, data);
		}
		// Re-apply / clear effect based on live possession.
		upkeepEffects(player, data);
		// Advancement reconciliation is throttled to every 20th tick.
		if (player.f_19797_ % 20 == 0)
			awardAdvancement(player);
		// Runs before the final clamp, so a lowered bonus shrinks max health first and the clamp
		// then trims current health.
		healthSync(player, data);
		if (vars != null) {
			nightVision(player, data);
			regenBonus(player, vars, data);
		}
		if (vars != null) {
			hollowWickerBasketParticle(world, player, vars);
		}
		if (player.m_6084_()) {
			speedBoost(world, player, data);
			reverseTechniqueBoost(world, player, data);
		}
		if (player.m_21223_() > player.m_21233_())
			player.m_21153_(player.m_21233_()); // clamp current health to the max
	}

	private static void hollowWickerBasketParticle(Level world, Player player, JujutsucraftModVariables.PlayerVariables vars) {
		if (!(world instanceof ServerLevel level))
			return;
		// Only odd tick counts spawn a particle, which halves the rate.
		if (player.f_19797_ % 2 != 1)
			return;
		// Needs both the Perfect Body trait and the Simple Domain effect.
		if (!TraitData.has(player, Trait.PERFECT_BODY) || !player.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()))
			return;
		// Both technique slots are checked; a listed value in either one suppresses the particle.
		for (double technique : new double[]{vars.PlayerCurseTechnique, vars.PlayerCurseTechnique2}) {
			if (technique == 1 || technique == 7 || technique == 12 || technique == 24 || technique == 44 || technique == 45)
				return; // no particle for these techniques
		}
		double yaw = Math.toRadians(player.m_146908_() + 90f), pitch = Math.toRadians(player.m_146909_());
		// distx is below -1, so the point lies on the far side of the direction built from yaw and
		// pitch, at half the entity's height.
		double distx = -1 - player.m_20205_();
		level.m_8767_(JujutsucraftModParticleTypes.PARTICLE_HOLLOW_WICKER_BASKET.get(), player.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * distx, player.m_20186_() + player.m_20206_() * 0.5, player.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * distx, 0, 0.0, 0.0, 0.0, 0.0);
	}

	// ---------- save migration ----------
	private static final String MIGRATED = "jt_migrated_v2";

	private static void migrateLegacy(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
		// Runs once per player: undoes the legacy Perfect Body max-CE boost.
		if (data.m_128471_(MIGRATED))
			return;
		// The flag is set before the applied check, so players who never had the boost are also
		// marked and never checked again.
		data.m_128379_(MIGRATED, true);
		if (!data.m_128471_("perfectbody_ce_applied"))
			return;
		double base = data.m_128459_("perfectbody_ce_base_former");
		// A stored base of 0 counts as absent and leaves the former value as it is.
		if (base != 0)
			vars.PlayerCursePowerFormer = base;
		// Undoes the 1.5x boost: a max of 300 becomes round(300 / 1.5) = 200, and a current value
		// of 250 is then capped to 200.
		vars.PlayerCursePowerMAX = Math.round(vars.PlayerCursePowerMAX / 1.5);
		if (vars.PlayerCursePower > vars.PlayerCursePowerMAX)
			vars.PlayerCursePower = vars.PlayerCursePowerMAX;
		data.m_128379_("perfectbody_ce_applied", false);
		vars.syncPlayerVariables(player);
	}

	// ---------- re-roll CT detection ----------
	public static final String LAST_CT = "jt_last_ct";
	/**
	 * Cleared by acknowledgeTechnique; LAST_CT holds the acknowledged pair as "first:second".
	 */
	public static final String REROLL = "jt_reroll";

	private static void checkNewTechnique(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
		TraitAuthority.observeTechnique(player, vars, data);
	}

	// ---------- Cursed Energy ----------
	private static void reconcileCursedEnergy(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
		StatFix.reconcileCursedEnergy(player, vars, data);
	}

	/** Reset the CE bookkeeping to its neutral values. */
	private static void clearCe(CompoundTag data) {
		data.m_128347_(CE_MAX, 0);
		data.m_128347_(CE_RAW, 0);
		// The multiplier resets to 1, not 0, so scaling by it leaves a value unchanged.
		data.m_128347_(CE_MULT, 1);
		data.m_128347_(CE_FLAT, 0);
	}

	// ---------- health pool ----------
	private static void healthSync(Player player, CompoundTag data) {
		// The bonus is applied as a MULTIPLY_BASE modifier: a bonus of 0.5 on a base max of 20
		// gives 30.
		double bonus = TraitData.healthBonus(player);
		double applied = data.m_128459_(HP_MOD);
		AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
		if (attr == null)
			return;
		AttributeModifier existing = attr.m_22111_(HP_ID);
		// Nothing to do when the modifier exists and matches the stored bonus.
		if (existing != null && bonus == applied)
			return;
		// With no modifier and no bonus, only the stored value is reset.
		if (existing == null && bonus == 0) {
			data.m_128347_(HP_MOD, 0);
			return;
		}
		float before = player.m_21233_();
		// The modifier is removed and added again rather than edited in place. This also restores
		// a lost modifier when the bonus is nonzero.
		if (existing != null)
			attr.m_22130_(existing);
		if (bonus != 0)
			attr.m_22118_(new AttributeModifier(HP_ID, "raldator health", bonus, AttributeModifier.Operation.MULTIPLY_BASE));
		float after = player.m_21233_();
		// Only a rising bonus heals, by the gain and capped at the new max: before 20, after 30,
		// current 15 gives 25. A falling bonus is left to the clamp in onPlayerTick.
		if (bonus > applied && after > before)
			player.m_21153_(Math.min(after, player.m_21223_() + (after - before))); // gaining health grows the current pool too
		data.m_128347_(HP_MOD, bonus);
	}

	private static void awardAdvancement(Player player) {
		TraitAuthority.reconcile(player);
	}

	/**
	 * Brings each trait's effect in line with possession: the effect is granted when the trait is
	 * held but the effect is missing, and removed when the effect is present without the trait.
	 */
	private static void upkeepEffects(Player player, CompoundTag data) {
		boolean any = false;
		for (Trait trait : Trait.values()) {
			boolean has = TraitData.has(player, trait);
			boolean active = player.m_21023_(trait.effect.get());
			if (has && !active)
				TraitData.grantEffect(player, trait, false);
			else if (!has && active)
				player.m_21195_(trait.effect.get());
			any |= has;
		}
		// The fill flag is only consumed when the player holds some trait; otherwise it stays set
		// for a later tick.
		if (any && data.m_128471_(FILL)) {
			JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
			data.m_128379_(FILL, false);
			// healthSync runs first, so the fill reaches the bonus-raised max.
			healthSync(player, data); // current max HP first
			player.m_21153_(player.m_21233_());
			// CE is filled only when its max is positive; the change value is zeroed and the
			// variables are synced.
			if (vars != null && vars.PlayerCursePowerMAX > 0) {
				vars.PlayerCursePower = vars.PlayerCursePowerMAX;
				vars.PlayerCursePowerChange = 0;
				vars.syncPlayerVariables(player);
			}
		}
	}

	// ---------- Night Vision ----------
	private static void nightVision(Player player, CompoundTag data) {
		StatFix.nightVision(player, data);
	}

	// ---------- CE regen bonus ----------
	private static void regenBonus(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
		StatFix.regenBonus(player, vars, data);
	}

	// ---------- speed and Reverse Technique ----------
	private static void speedBoost(Level level, Player player, CompoundTag data) {
		StatFix.speedBoost(level, player, data);
	}

	private static void reverseTechniqueBoost(Level level, Player player, CompoundTag data) {
		StatFix.reverseTechniqueBoost(level, player, data);
	}

	// ---------- lifecycle ----------
	private static final String[] COPY_ON_CLONE = {LAST_CT, CE_MAX, CE_RAW, CE_MULT, CE_FLAT,
			LAST_POWER, LAST_FATIGUE,
			NV_APPLIED, MIGRATED, "jt_rb_tick", HP_MOD, SPEED_ACC, RCT_ACC};

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity()instanceof ServerPlayer player && !player.m_9236_().m_5776_()) {
			// Loads the store before sending, as the tick handler does.
			TraitStore.ensureLoaded(player.m_20194_());
			TraitNet.sendValues(player, TraitValues.snapshot(), false); // push our values to this client
		}
	}

	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		Player newPlayer = event.getEntity();
		// Players with no traits get no effects and no fill flag.
		if (newPlayer.m_9236_().m_5776_() || !TraitData.hasAny(newPlayer))
			return;
		for (Trait t : Trait.values()) {
			if (TraitData.has(newPlayer, t))
				TraitData.grantEffect(newPlayer, t, false);
		}
		// The top-up is deferred to upkeepEffects on a tick, where it runs after healthSync.
		newPlayer.getPersistentData().m_128379_(FILL, true); // top up health and CE on a following tick
	}

	@SubscribeEvent
	public static void onClone(PlayerEvent.Clone event) {
		CompoundTag oldData = event.getOriginal().getPersistentData();
		CompoundTag newData = event.getEntity().getPersistentData();
		for (Trait trait : Trait.values())
			newData.m_128379_(trait.key, oldData.m_128471_(trait.key));
		// Each key is copied by its type: LAST_CT as a string, NV_APPLIED and MIGRATED as
		// booleans, and the rest as doubles. A new key needs a matching branch here. FILL and
		// REROLL are not copied.
		for (String key : COPY_ON_CLONE) {
			if (key.equals(LAST_CT))
				newData.m_128359_(key, oldData.m_128461_(key));
			else if (key.equals(NV_APPLIED) || key.equals(MIGRATED))
				newData.m_128379_(key, oldData.m_128471_(key));
			else
				newData.m_128347_(key, oldData.m_128459_(key));
		}
	}

	/** Records the player's current techniques as acknowledged and clears the reroll flag. */
	public static void acknowledgeTechnique(Player player) {
		JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		if (vars == null)
			return;
		CompoundTag data = player.getPersistentData();
		// The casts drop fractions: techniques 5.0 and 0.0 give "5:0".
		data.m_128359_(LAST_CT, (long) vars.PlayerCurseTechnique + ":" + (long) vars.PlayerCurseTechnique2);
		data.m_128379_(REROLL, false);
	}

}
