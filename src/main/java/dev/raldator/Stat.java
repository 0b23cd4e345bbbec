/*
 * Defines the trait stats the editor can set; each constant carries a key, a display label, help
 * text, a Kind, a min/max range and a step size. The public clamp, adjust, format, editText and
 * parse hand the constant and the value to GradeValues. The jtOriginal$ methods do the stepping,
 * rounding, display and parsing, driven only by kind, min, max and step. Values are kept in model
 * units: PERCENT stats as fractions (0.5 reads +50%), CHANCE as a percent where a negative value
 * means "Same as Six Eyes", and TOGGLE as 0 or 1. Within those methods, adjust and parse finish
 * through the public clamp, and format asks ShikiHooks before its own switch.
 */
package dev.raldator;

import dev.raldator.fix.GradeValues;

import java.math.BigDecimal;

/** Every number a trait can give. */
public enum Stat {
    /**
     * The min of -1 is the "Same as Six Eyes" marker, since jtOriginal$format prints that text for
     * any negative CHANCE value; real chances run 0 to 100 in 0.5 steps.
     */
    CHANCE("chance", "Drop chance",
            "Chance (in %) to get the trait when a technique is rolled or spun."
                    + " 'Same as Six Eyes' follows Six Eyes' chance.",
            Kind.CHANCE, -1, 100, 0.5),
    /**
     * A MULT stat is stored as the factor itself and printed with an "x" prefix, so 1.25 shows as
     * "x1.25"; 0 is allowed, which prints "x0".
     */
    CE_MULT("ce_mult", "Max cursed energy",
            "Multiplies your maximum cursed energy. Traits multiply with each other,"
                    + " flat bonuses are added afterwards.",
            Kind.MULT, 0, 20, 0.05),
    /**
     * FLAT is the only kind that reaches the default branch of jtOriginal$format, so 500 shows as
     * "+500" and -100 as "-100".
     */
    CE_FLAT("ce_flat", "Extra cursed energy",
            "Flat cursed energy added to your maximum (after the multipliers).",
            Kind.FLAT, -100000, 1000000, 10),
    /**
     * PERCENT values are fractions, so the range -0.9 to 20 displays as -90% up to +2000%, and
     * each step of 0.05 is 5 points.
     */
    HEALTH("health", "Max health",
            "Bonus to your maximum health. +50% is 5 extra hearts at 20 base health.",
            Kind.PERCENT, -0.9, 20, 0.05),
    BF("bf", "Black Flash rate",
            "Relative bonus to the chance of landing a Black Flash. +50% turns 1% into 1.5%.",
            Kind.PERCENT, 0, 100, 0.05),
    PHYS("phys", "Physical damage",
            "Damage multiplier for the normal, knockback and barrage attacks and plain punches.",
            Kind.MULT, 0, 20, 0.05),
    CT("ct", "Technique damage",
            "Damage multiplier for cursed energy attacks: techniques and their projectiles / summons.",
            Kind.MULT, 0, 20, 0.05),
    REGEN("regen", "Cursed energy regain",
            "Bonus to how fast cursed energy comes back.",
            Kind.PERCENT, -0.9, 20, 0.05),
    /**
     * The min of 1 keeps this multiplier from ever dropping below x1, and the 0.1 step moves it
     * x1.0, x1.1, x1.2 and so on up to x4.
     */
    SPEED("speed", "Attack & charge speed",
            "Speed of melee swings, charge-ups and techniques. x2 is twice as fast"
                    + " (barrages hit twice as often for the same time). Combined trait speed is"
                    + " capped at x6.",
            Kind.MULT, 1, 4, 0.1),
    RCT("rct", "Reverse technique speed",
            "How much faster reverse cursed technique heals. Combined trait speed is capped at x6.",
            Kind.MULT, 1, 4, 0.1),
    FATIGUE("fatigue", "Fatigue taken",
            "Multiplier for the fatigue reverse cursed technique causes. x0.5 is half the"
                    + " fatigue, x0 is none.",
            Kind.MULT, 0, 3, 0.05),
    /**
     * TOGGLE stats hold 0 or 1; jtOriginal$adjust flips them, and jtOriginal$format prints ON from
     * 0.5 upward.
     */
    NIGHT_VISION("night_vision", "Night vision",
            "Permanent night vision while you own the trait.", Kind.TOGGLE, 0, 1, 1),

    // The same stats once more for each grade (g4, g3, s2, g2, s1, g1, sp).
    G4_CHANCE("g4_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    /**
     * The grade copies reuse an earlier constant's description field. This compiles only because
     * CHANCE through NIGHT_VISION are declared above; moving a base constant below its copies
     * would be an illegal forward reference.
     */
    G4_CE_MULT("g4_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    G4_CE_FLAT("g4_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    G4_HEALTH("g4_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    G4_BF("g4_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    G4_PHYS("g4_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    G4_CT("g4_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    G4_REGEN("g4_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    G4_SPEED("g4_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    G4_RCT("g4_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    G4_FATIGUE("g4_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    G4_NIGHT_VISION("g4_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),
    G3_CHANCE("g3_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    G3_CE_MULT("g3_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    G3_CE_FLAT("g3_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    G3_HEALTH("g3_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    G3_BF("g3_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    G3_PHYS("g3_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    G3_CT("g3_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    G3_REGEN("g3_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    G3_SPEED("g3_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    G3_RCT("g3_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    G3_FATIGUE("g3_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    G3_NIGHT_VISION("g3_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),
    S2_CHANCE("s2_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    S2_CE_MULT("s2_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    S2_CE_FLAT("s2_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    S2_HEALTH("s2_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    S2_BF("s2_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    S2_PHYS("s2_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    S2_CT("s2_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    S2_REGEN("s2_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    S2_SPEED("s2_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    S2_RCT("s2_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    S2_FATIGUE("s2_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    S2_NIGHT_VISION("s2_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),
    G2_CHANCE("g2_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    G2_CE_MULT("g2_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    G2_CE_FLAT("g2_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    G2_HEALTH("g2_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    G2_BF("g2_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    G2_PHYS("g2_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    G2_CT("g2_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    G2_REGEN("g2_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    G2_SPEED("g2_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    G2_RCT("g2_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    G2_FATIGUE("g2_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    G2_NIGHT_VISION("g2_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),
    S1_CHANCE("s1_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    S1_CE_MULT("s1_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    S1_CE_FLAT("s1_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    S1_HEALTH("s1_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    S1_BF("s1_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    S1_PHYS("s1_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    S1_CT("s1_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    S1_REGEN("s1_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    S1_SPEED("s1_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    S1_RCT("s1_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    S1_FATIGUE("s1_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    S1_NIGHT_VISION("s1_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),
    G1_CHANCE("g1_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    G1_CE_MULT("g1_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    G1_CE_FLAT("g1_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    G1_HEALTH("g1_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    G1_BF("g1_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    G1_PHYS("g1_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    G1_CT("g1_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    G1_REGEN("g1_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    G1_SPEED("g1_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    G1_RCT("g1_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    G1_FATIGUE("g1_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    G1_NIGHT_VISION("g1_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),
    SP_CHANCE("sp_chance", "Drop chance", CHANCE.description, Kind.CHANCE, -1, 100, 0.5),
    SP_CE_MULT("sp_ce_mult", "Max cursed energy", CE_MULT.description, Kind.MULT, 0, 20, 0.05),
    SP_CE_FLAT("sp_ce_flat", "Extra cursed energy", CE_FLAT.description, Kind.FLAT, -100000, 1000000, 10),
    SP_HEALTH("sp_health", "Max health", HEALTH.description, Kind.PERCENT, -0.9, 20, 0.05),
    SP_BF("sp_bf", "Black Flash rate", BF.description, Kind.PERCENT, 0, 100, 0.05),
    SP_PHYS("sp_phys", "Physical damage", PHYS.description, Kind.MULT, 0, 20, 0.05),
    SP_CT("sp_ct", "Technique damage", CT.description, Kind.MULT, 0, 20, 0.05),
    SP_REGEN("sp_regen", "Cursed energy regain", REGEN.description, Kind.PERCENT, -0.9, 20, 0.05),
    SP_SPEED("sp_speed", "Attack & charge speed", SPEED.description, Kind.MULT, 1, 4, 0.1),
    SP_RCT("sp_rct", "Reverse technique speed", RCT.description, Kind.MULT, 1, 4, 0.1),
    SP_FATIGUE("sp_fatigue", "Fatigue taken", FATIGUE.description, Kind.MULT, 0, 3, 0.05),
    SP_NIGHT_VISION("sp_night_vision", "Night vision", NIGHT_VISION.description, Kind.TOGGLE, 0, 1, 1),

    // Shikigami stats: one set for the base and one for each grade.
    SHIKI_BASE_DRAIN("shiki_base_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    /**
     * Respawn times are FLAT seconds from 0 to 86400 in steps of 5. Unless ShikiHooks returns its
     * own text, 30 prints as "+30".
     */
    SHIKI_BASE_DEATH("shiki_base_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_BASE_DESUMMON("shiki_base_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_BASE_HEALTH("shiki_base_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    /**
     * Stored as a fraction of max health per second, so 0.05 prints as "+5%" through the PERCENT
     * branch, unless ShikiHooks supplies text first; 0.01 steps are single points.
     */
    SHIKI_BASE_REGEN("shiki_base_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_BASE_DAMAGE("shiki_base_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_BASE_SPEED("shiki_base_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    /**
     * Each grade set repeats the seven base shikigami stats under its own key. Unlike the trait
     * copies, their descriptions are written out again rather than read from the base constants.
     */
    SHIKI_G4_DRAIN("shiki_g4_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_G4_DEATH("shiki_g4_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_G4_DESUMMON("shiki_g4_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_G4_HEALTH("shiki_g4_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_G4_REGEN("shiki_g4_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_G4_DAMAGE("shiki_g4_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_G4_SPEED("shiki_g4_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    SHIKI_G3_DRAIN("shiki_g3_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_G3_DEATH("shiki_g3_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_G3_DESUMMON("shiki_g3_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_G3_HEALTH("shiki_g3_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_G3_REGEN("shiki_g3_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_G3_DAMAGE("shiki_g3_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_G3_SPEED("shiki_g3_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    SHIKI_S2_DRAIN("shiki_s2_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_S2_DEATH("shiki_s2_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_S2_DESUMMON("shiki_s2_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_S2_HEALTH("shiki_s2_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_S2_REGEN("shiki_s2_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_S2_DAMAGE("shiki_s2_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_S2_SPEED("shiki_s2_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    SHIKI_G2_DRAIN("shiki_g2_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_G2_DEATH("shiki_g2_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_G2_DESUMMON("shiki_g2_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_G2_HEALTH("shiki_g2_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_G2_REGEN("shiki_g2_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_G2_DAMAGE("shiki_g2_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_G2_SPEED("shiki_g2_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    SHIKI_S1_DRAIN("shiki_s1_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_S1_DEATH("shiki_s1_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_S1_DESUMMON("shiki_s1_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_S1_HEALTH("shiki_s1_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_S1_REGEN("shiki_s1_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_S1_DAMAGE("shiki_s1_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_S1_SPEED("shiki_s1_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    SHIKI_G1_DRAIN("shiki_g1_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_G1_DEATH("shiki_g1_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_G1_DESUMMON("shiki_g1_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_G1_HEALTH("shiki_g1_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_G1_REGEN("shiki_g1_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_G1_DAMAGE("shiki_g1_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_G1_SPEED("shiki_g1_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05),
    SHIKI_SP_DRAIN("shiki_sp_drain", "Shikigami CE drain",
            "CE the owner loses every second while the shikigami is out. x0 = free.",
            Kind.MULT, 0, 100, 0.1),
    SHIKI_SP_DEATH("shiki_sp_respawn_death", "Respawn after death",
            "Seconds before the shikigami can come back after it dies.", Kind.FLAT, 0, 86400, 5),
    SHIKI_SP_DESUMMON("shiki_sp_respawn_desummon", "Respawn after desummon",
            "Seconds before it can be summoned again after being dismissed.",
            Kind.FLAT, 0, 86400, 5),
    SHIKI_SP_HEALTH("shiki_sp_health", "Shikigami health",
            "Multiplier for the shikigami's maximum health.", Kind.MULT, 0.1, 100, 0.1),
    SHIKI_SP_REGEN("shiki_sp_regen", "Shikigami regen",
            "Health the shikigami regains every second, as a % of its max health.",
            Kind.PERCENT, 0, 1, 0.01),
    SHIKI_SP_DAMAGE("shiki_sp_damage", "Shikigami damage",
            "Multiplier for the shikigami's attack damage.", Kind.MULT, 0, 100, 0.1),
    SHIKI_SP_SPEED("shiki_sp_speed", "Shikigami speed",
            "Multiplier for the shikigami's movement speed.", Kind.MULT, 0.1, 10, 0.05);

    /**
     * Number of constants, assigned in the static block once every constant exists; with 12 base
     * trait stats, 7 graded copies of them and 8 shikigami sets of 7, it comes to 152.
     */
    public static final int COUNT;
    /**
     * Lower-case identifier for the stat. It does not always match the constant name:
     * SHIKI_BASE_DEATH uses "shiki_base_respawn_death".
     */
    public final String key;
    /**
     * Short name shown for the stat; graded copies share the base stat's label, so only key tells
     * them apart.
     */
    public final String label;
    public final String description;
    /**
     * Chooses how jtOriginal$adjust steps and how jtOriginal$format and the edit box read and
     * write the value.
     */
    public final Kind kind;
    /**
     * Lower bound in model units; for PERCENT stats this is a fraction, so -0.9 means -90%.
     */
    public final double min;
    public final double max;
    /**
     * Amount one jtOriginal$adjust call moves the value per unit of dir, before clamping.
     */
    public final double step;

    static {
        // values() returns a fresh array on each call, so the length is read once here and kept as
        // a constant.
        COUNT = values().length;
    }

    /**
     * Only stores its arguments; no range checks are made, so a constant whose min exceeds max
     * would be accepted as is.
     */
    Stat(String key, String label, String description, Kind kind,
         double min, double max, double step) {
        this.key = key;
        this.label = label;
        this.description = description;
        this.kind = kind;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    // The public entry points go through GradeValues; the jtOriginal$ methods keep the plain behaviour.
    public double clamp(double v) {
        // The jtOriginal$adjust and jtOriginal$parse methods call this public clamp rather than
        // jtOriginal$clamp, so their results also pass through GradeValues.
        return GradeValues.clamp(this, v);
    }

    public double adjust(double value, int dir) {
        return GradeValues.adjust(this, value, dir);
    }

    public String format(double v) {
        return GradeValues.format(this, v);
    }

    public String editText(double v) {
        return GradeValues.editText(this, v);
    }

    public double parse(String text) {
        return GradeValues.parse(this, text);
    }

    public double jtOriginal$clamp(double v) {
        // Math.min and Math.max pass NaN through but would pin an infinity to max or min; this
        // check turns both into NaN, the same "no value" signal that jtOriginal$parse uses.
        if (Double.isNaN(v) || Double.isInfinite(v)) return Double.NaN;
        // Round to 4 decimals so repeated +step clicks don't drift (0.1 * 7 = 0.7000000000000001)
        return Math.max(min, Math.min(max, Math.round(v * 10000.0) / 10000.0));
    }

    public double jtOriginal$adjust(double value, int dir) {
        // Ignores dir and flips around the 0.5 threshold that jtOriginal$format also uses: 1
        // becomes 0, while 0 or 0.3 become 1.
        if (kind == Kind.TOGGLE) return value >= 0.5 ? 0 : 1;
        if (kind == Kind.CHANCE) {
            // CHANCE steps across the "Same as Six Eyes" marker: up enters the 0-100 range,
            // from where down goes back to the marker - instead of stopping next to it.
            if (value < 0 && dir > 0) return 0;
            // Because the test is <= 0, both 0 and the marker itself go to -1 when stepping down.
            // From 0.5, down gives clamp(0) = 0, and only the next step down reaches -1.
            if (value <= 0 && dir < 0) return -1;
        }
        // dir scales the step, so dir 2 moves two steps. For SPEED, 1.1 with dir 1 gives
        // 1.2000000000000002 before clamping, which is rounded to 1.2; under the plain clamp,
        // CHANCE 100 stepped up gives 100.5, which is cut back to 100.
        return clamp(value + dir * step);
    }

    /** How the modifier reads for a given value, e.g. "+50%" or "x1.25". */
    public String jtOriginal$format(double v) {
        // A non-null result from ShikiHooks replaces the whole kind-based formatting below.
        String special = ShikiHooks.format(this, v);
        if (special != null) return special;
        switch (kind) {
            case CHANCE:
                // Any negative value counts as the marker, not only -1; 12.5 prints as "12.5%".
                return v < 0 ? "Same as Six Eyes" : trim(v) + "%";
            case MULT:
                return "x" + trim(v);
            case PERCENT:
                // Only non-negative values get an explicit "+"; a negative value keeps the minus
                // sign from trim, so -0.25 gives "-25%" and 0 gives "+0%".
                return (v >= 0 ? "+" : "") + trim(v * 100) + "%";
            case TOGGLE:
                return v >= 0.5 ? "ON" : "OFF";
            default:
                // Reached by FLAT, the only Kind without its own case.
                return (v >= 0 ? "+" : "") + trim(v);
        }
    }

    /** Text in the value edit box: percentage stats are typed in percent, the rest as is. */
    public String jtOriginal$editText(double v) {
        // PERCENT values are shown scaled to percent without a sign or % sign, so 0.5 appears as
        // "50"; jtOriginal$parse divides by 100 again on the way back.
        return trim(kind == Kind.PERCENT ? v * 100 : v);
    }

    /** Parses the edit box text back into a clamped model value; NaN means unparseable. */
    public double jtOriginal$parse(String text) {
        try {
            // Surrounding spaces are removed and commas become decimal points, so " 1,5 " reads as
            // 1.5. A null text throws NullPointerException here, which the catch below does not
            // handle.
            double v = Double.parseDouble(text.trim().replace(',', '.'));
            // A PERCENT entry of "50" becomes 0.5 before clamping, mirroring jtOriginal$editText;
            // out-of-range input is pulled into range through the public clamp rather than
            // rejected.
            return clamp(kind == Kind.PERCENT ? v / 100 : v);
        } catch (NumberFormatException e) {
            // Callers receive NaN instead of an exception, so NaN must be checked before the value
            // is stored.
            return Double.NaN;
        }
    }

    public static String trim(double v) {
        // Rounds to two decimals for display, so 0.333 becomes 0.33; in the PERCENT branch this
        // rounding is applied after scaling, i.e. to hundredths of a percent.
        v = Math.round(v * 100.0) / 100.0;
        // BigDecimal.valueOf uses the double's shortest string, so 3.0 strips to "3".
        // toPlainString keeps 100 as "100", where stripTrailingZeros alone would print 1E+2.
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /**
     * Only FLAT has no case of its own in jtOriginal$format's switch; CHANCE and TOGGLE are also
     * the only kinds that jtOriginal$adjust treats specially.
     */
    public enum Kind {CHANCE, MULT, PERCENT, FLAT, TOGGLE}
}
