package dev.raldator;

import dev.raldator.fix.GradeValues;

import java.util.Arrays;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

public final class ShikiHooks {
	/**
	 * The layout is BASE base stats, then GRADES blocks of BASE grade overrides, then settings
	 * from SET0 = 12 + 7*12 = 96 in (GRADES+1) blocks of SETTINGS.
	 */
	public static final int BASE = 12, GRADES = 7, SETTINGS = 7, SET0 = BASE + GRADES * BASE;
	public static final int S_DRAIN = 0, S_DEATH = 1, S_DESUMMON = 2, S_HEALTH = 3, S_REGEN = 4, S_DAMAGE = 5, S_SPEED = 6;
	private ShikiHooks() {}

	public static double defSlot(int s) {
		return s == 1 ? 300 : s == 2 ? 150 : s == 4 ? 0 : 1;
	}

	public static double[] pad(double[] a) {
		int n = Stat.COUNT;
		if (a.length >= n)
			return a;
		// Arrays that are too short are extended. Missing grade overrides and per-grade settings
		// get -1E100, and missing base settings get their defaults; what the array holds stays.
		double[] b = Arrays.copyOf(a, n);
		for (int g = 1; g <= GRADES; g++)
			for (int s = 0; s < BASE; s++)
				if (BASE + (g - 1) * BASE + s >= a.length)
					b[BASE + (g - 1) * BASE + s] = -1E100;
		for (int g = 0; g <= GRADES; g++)
			for (int s = 0; s < SETTINGS; s++)
				if (SET0 + g * SETTINGS + s >= a.length)
					b[SET0 + g * SETTINGS + s] = g == 0 ? defSlot(s) : -1E100;
		return b;
	}

	private static final String[] ADV = {null, "jujutsucraft:sorcerer_grade_3", "jujutsucraft:sorcerer_grade_2_semi", "jujutsucraft:sorcerer_grade_2", "jujutsucraft:sorcerer_grade_1_semi", "jujutsucraft:sorcerer_grade_1", "jujutsucraft:sorcerer_grade_special"};

	private static ServerPlayer lastP;
	private static int lastTick = -1, lastGrade;

	/** Derive a player's highest sorcerer grade from their EARNED advancements (single source of truth). */
	public static int gradeOf(Object holder) {
		if (!(holder instanceof ServerPlayer p))
			return 0;
		// This caches one player for one tick. A different player or tick does the full lookup
		// again.
		if (p == lastP && p.f_19797_ == lastTick) // several hooks hit the same player in one tick
			return lastGrade;
		int g = 0;
		try { // advancement lookups must never throw out of here
			MinecraftServer server = p.m_20194_();
			PlayerAdvancements pa = p.m_8960_();
			if (server != null && pa != null) {
				ServerAdvancementManager mgr = server.m_129889_();
				// Checked from highest to lowest, and it stops at the first completed grade.
				for (int grade = 6; grade >= 1 && g == 0; grade--) {
					Advancement adv = mgr.m_136041_(new ResourceLocation(ADV[grade]));
					if (adv != null) {
						AdvancementProgress prog = pa.m_135996_(adv);
						if (prog != null && prog.m_8193_())
							g = grade;
					}
				}
			}
		} catch (Throwable ignored) {
			g = 0; // fall back to no grade
		}
		lastP = p;
		lastTick = p.f_19797_;
		lastGrade = g;
		return g;
	}

	/** Pack (grade, rawLevel) into one value: grade in the top bits, level in the low 24 bits. */
	public static int encodeFor(Object holder, double rawLevel) {
		// The level is clamped to 0..16777215 before packing, e.g. grade 3 with level 500 gives
		// 3<<24 | 500.
		return (gradeOf(holder) << 24) | (((int) Math.max(0, Math.min(rawLevel, 0xFFFFFF)) & 0xFFFFFF));
	}

	/**
	 * Masking with 7 keeps three bits, which is enough for grades 0 to 6.
	 */
	public static int encGrade(double packed) { return ((int) packed >> 24) & 7; }
	public static double encLevel(double packed) { return ((int) packed) & 0xFFFFFF; }

	/** A tolerant equality for synthesized reference values. */
	private static boolean changed(double a, double b) {
		double d = Math.abs(a - b);
		return d > 1e-9;
	}

	/** Per-summon effective stat: the caster's grade override slot unless it inherits, else the canonical. */
	public static double eff(Trait t, Stat canonical, Object holder) {
		int slot = canonical.ordinal();
		if (slot >= BASE || slot == 0) // slot 0 and non-base stats have no grade overrides
			return t.get(canonical);

		// The grade-0 block starts right at BASE, so a player with no grade uses the first
		// override block.
		double v = t.get(Stat.values()[BASE + gradeOf(holder) * BASE + slot]);
		return GradeValues.inherit(v) ? t.get(canonical) : v;
	}

	/** Per-grade setting; falls back to the base setting when the grade slot inherits. */
	public static double value(int grade, int slot) {
		Trait t = Trait.SHIKIGAMI_USER;
		Stat[] values = Stat.values();
		// Setting blocks start at SET0, and grade is shifted by one because block 0 holds the base
		// settings.
		double v = t.get(values[SET0 + (grade + 1) * SETTINGS + slot]);
		return GradeValues.inherit(v) ? t.get(values[SET0 + slot]) : v;
	}

	/** Amount for a level, steered by a per-grade multiplier. */
	public static double scale(double base, int grade, int slot) {
		double m = value(grade, slot);
		if (Double.isNaN(m) || m < 0)
			m = 0;

		double out = base * m;
		// The health multiplier never brings the result below 1.
		if (slot == S_HEALTH && out < 1)
			out = 1;

		return out;
	}

	/** Respawn delay in ticks from the death or desummon setting. */
	public static int respawnTicks(int grade, boolean died) {
		double s = value(grade, died ? S_DEATH : S_DESUMMON);
		if (Double.isNaN(s) || s < 0)
			s = 0;

		// Seconds become ticks, e.g. 150 s gives 3000. The cap keeps the result inside int range.
		return (int) Math.min(1073741823L, Math.round(s * 20));
	}

	/** Scale natural regen by the grade's regen setting. */
	public static float regen(float def, int grade) {
		double m = value(grade, S_REGEN);
		if (Double.isNaN(m) || m <= 0)
			return 0;

		return (float) (def * m);
	}

	/** Readable, unit-correct slot value for the in-game reference card. */
	public static String format(Stat s, double v) {
		int slot = s.ordinal();
		if (slot < SET0)
			return null;

		// Gives the setting index inside its grade block, so every grade formats with the same
		// units.
		switch ((slot - SET0) % SETTINGS) {
			case S_DEATH:
			case S_DESUMMON:
				return v <= 0 ? "Instant" : Stat.trim(v) + "s";
			case S_REGEN:
				return Stat.trim(v * 100) + "% / sec";
			default:
				return "x" + Stat.trim(v);
		}
	}
}
