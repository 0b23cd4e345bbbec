/*
 * Holds every setting of the mod as a ForgeConfigSpec value handle, and builds them once in the
 * static initializer into two specs. The common spec holds only the cursed spirit particle
 * density. The client spec holds the audio volume, the guard-with-sneak and picker-list toggles,
 * and x, y, size and opacity for each HUD widget section. Each push and pop pair names a section,
 * so keys such as x and y can repeat across sections without clashing. Forge loads the values only
 * after the JujutsuSlop constructor registers the specs under their COMMON and CLIENT types.
 */
package com.obsadex.mollyanna;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ModConfigs {
    /**
     * Built from builder b and holding a single value, particleDensity under
     * cursedSpiritManipulation.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    /**
     * Built from builder c and holding every other handle declared here.
     */
    public static final ForgeConfigSpec CLIENT_SPEC;

    /**
     * Lives in the common spec, unlike the audio and HUD settings. It ranges from 0.0 to 1.0 with
     * default 1.0, and the spec comment gives 0 as off.
     */
    public static final ForgeConfigSpec.DoubleValue CSM_PARTICLE_DENSITY;
    /**
     * Boolean stored as csmPickers.listView, default false.
     */
    public static final ForgeConfigSpec.BooleanValue CSM_PICKER_LIST;
    /**
     * Multiplier from 0.0 to 1.0, default 1.0, in the audio section.
     */
    public static final ForgeConfigSpec.DoubleValue JJC_SOUND_VOLUME;
    /**
     * Like every x and y handle here, this defaults to -1.0, which is also the lowest value
     * allowed, so a new config starts on the automatic placement that the spec comment describes.
     */
    public static final ForgeConfigSpec.DoubleValue ABILITY_HUD_X;
    public static final ForgeConfigSpec.DoubleValue ABILITY_HUD_Y;
    /**
     * Every size handle ranges from 0.5 to 2.5 around the default of 1.0; for example, 2.0 asks
     * for twice the responsive default size.
     */
    public static final ForgeConfigSpec.DoubleValue ABILITY_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue ABILITY_HUD_OPACITY;
    /**
     * The dodge geometry uses the same ranges and defaults as the ability widget, but has no
     * comment text.
     */
    public static final ForgeConfigSpec.DoubleValue DODGE_HUD_X;
    public static final ForgeConfigSpec.DoubleValue DODGE_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue DODGE_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue DODGE_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue GUARD_HUD_X;
    public static final ForgeConfigSpec.DoubleValue GUARD_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue GUARD_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue GUARD_HUD_OPACITY;
    /**
     * Defaults to true, so Sneak guards unless the player turns it off.
     */
    public static final ForgeConfigSpec.BooleanValue GUARD_WITH_SNEAK;
    /**
     * Boolean defaulting to false, stored as csmGuardWidget.configured beside that widget's
     * geometry.
     */
    public static final ForgeConfigSpec.BooleanValue CSM_HUD_CONFIGURED;
    public static final ForgeConfigSpec.DoubleValue CSM_HUD_X;
    public static final ForgeConfigSpec.DoubleValue CSM_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue CSM_HUD_SIZE;
    /**
     * Defaults to 0.9. Every other opacity handle defaults to 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue CSM_HUD_OPACITY;
    /**
     * For this widget, -1 centres x and puts y near the top, so the two axes read the -1 sentinel
     * differently.
     */
    public static final ForgeConfigSpec.DoubleValue CLASH_HUD_X;
    public static final ForgeConfigSpec.DoubleValue CLASH_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue CLASH_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue CLASH_HUD_OPACITY;
    /**
     * For the wheel, -1 on either axis centres it on the crosshair.
     */
    public static final ForgeConfigSpec.DoubleValue WHEEL_HUD_X;
    public static final ForgeConfigSpec.DoubleValue WHEEL_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue WHEEL_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue WHEEL_HUD_OPACITY;
    /**
     * When x is -1, the momentum reel is placed beside the dodge widget.
     */
    public static final ForgeConfigSpec.DoubleValue MOMENTUM_HUD_X;
    public static final ForgeConfigSpec.DoubleValue MOMENTUM_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue MOMENTUM_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue MOMENTUM_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue SPEED_HUD_X;
    public static final ForgeConfigSpec.DoubleValue SPEED_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue SPEED_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue SPEED_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue RIKA_HUD_X;
    public static final ForgeConfigSpec.DoubleValue RIKA_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue RIKA_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue RIKA_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue CSM_SPIRIT_HUD_X;
    public static final ForgeConfigSpec.DoubleValue CSM_SPIRIT_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue CSM_SPIRIT_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue CSM_SPIRIT_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue CSM_EXTRACT_HUD_X;
    public static final ForgeConfigSpec.DoubleValue CSM_EXTRACT_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue CSM_EXTRACT_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue CSM_EXTRACT_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue PARTY_HUD_X;
    public static final ForgeConfigSpec.DoubleValue PARTY_HUD_Y;
    public static final ForgeConfigSpec.DoubleValue PARTY_HUD_SIZE;
    public static final ForgeConfigSpec.DoubleValue PARTY_HUD_OPACITY;
    /**
     * Boolean showSelf, default false, in partyWidget.
     */
    public static final ForgeConfigSpec.BooleanValue PARTY_HUD_SELF;

    private ModConfigs() {
    }

    static {
        // Builder b feeds only the common spec, so nothing defined on c can reach the common file.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // The full key becomes cursedSpiritManipulation.particleDensity.
        b.push("cursedSpiritManipulation");
        CSM_PARTICLE_DENSITY = b.comment(
                "Density of CSM summon, recall, and death particles. 0 disables them; 1 is full quality.")
                .defineInRange("particleDensity", 1.0D, 0.0D, 1.0D);
        // Returns the builder to the root before build, closing the single section that was
        // opened.
        b.pop();
        // The spec holds the values defined up to this call, which is why it comes after the only
        // definition on b.
        COMMON_SPEC = b.build();

        // A second builder gives the client values their own spec, kept apart from the common one.
        ForgeConfigSpec.Builder c = new ForgeConfigSpec.Builder();
        c.push("audio");
        JJC_SOUND_VOLUME = c.comment("Volume multiplier for sound events registered by Jujutsu Craft.")
                .defineInRange("jujutsuCraftVolume", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("abilityWidget");
        // The lower bound of -1.0 covers the automatic sentinel; the spec comment does not say how
        // values between -1 and 0 are read.
        ABILITY_HUD_X = c.comment("Horizontal position across available screen space. "
                + "-1 uses automatic placement.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        ABILITY_HUD_Y = c.comment("Vertical position across available screen space. "
                + "-1 uses automatic placement.")
                .defineInRange("y", -1.0D, -1.0D, 1.0D);
        // The spec comment adds that size is also clamped to fit the screen, which is a limit
        // beyond the 0.5 to 2.5 range set here.
        ABILITY_HUD_SIZE = c.comment("Size relative to the responsive default. "
                + "Also clamped to fit the screen.")
                .defineInRange("size", 1.0D, 0.5D, 2.5D);
        ABILITY_HUD_OPACITY = c.comment("Opacity of the entire ability widget, including text and effects.")
                .defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("dodgeWidget");
        // This section and the later uncommented ones call defineInRange directly, so the
        // generated file carries no explanation for them.
        DODGE_HUD_X = c.defineInRange("x", -1.0D, -1.0D, 1.0D);
        DODGE_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        DODGE_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        DODGE_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("guardWidget");
        GUARD_HUD_X = c.defineInRange("x", -1.0D, -1.0D, 1.0D);
        GUARD_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        GUARD_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        GUARD_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        // Uses define rather than defineInRange because the value is boolean and has no range.
        GUARD_WITH_SNEAK = c.comment("Also guard with the vanilla Sneak binding. A separate Guard binding "
                + "is available under Defense.")
                .define("guardWithSneak", true);
        c.pop();
        c.push("csmGuardWidget");
        // Defined before the geometry, so it sits first in the csmGuardWidget section.
        CSM_HUD_CONFIGURED = c.define("configured", false);
        CSM_HUD_X = c.defineInRange("x", -1.0D, -1.0D, 1.0D);
        CSM_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        CSM_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        // The one opacity default below 1.0.
        CSM_HUD_OPACITY = c.defineInRange("opacity", 0.9D, 0.0D, 1.0D);
        c.pop();
        c.push("domainClashWidget");
        CLASH_HUD_X = c.comment("Horizontal position across available screen space. -1 centres it.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        // Same range as the other y values, but here the sentinel means near the top, not
        // automatic placement.
        CLASH_HUD_Y = c.comment("Vertical position across available screen space. -1 places it near the top.")
                .defineInRange("y", -1.0D, -1.0D, 1.0D);
        CLASH_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        CLASH_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("abilityWheel");
        WHEEL_HUD_X = c.comment(
                "Horizontal position across available screen space. -1 centres it on the crosshair.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        WHEEL_HUD_Y = c.comment(
                "Vertical position across available screen space. -1 centres it on the crosshair.")
                .defineInRange("y", -1.0D, -1.0D, 1.0D);
        WHEEL_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        // This definition accepts values down to 0.0; the 15% floor described in the comment text
        // is not applied by the range.
        WHEEL_HUD_OPACITY = c.comment(
                "Fades the wheel; it never fades below 15% so it stays usable.")
                .defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("momentumWidget");
        // Only x carries a comment here; y, size and opacity use the shared ranges.
        MOMENTUM_HUD_X = c.comment("Projection Sorcery Momentum reel. -1 places it beside the dodge widget.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        MOMENTUM_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        MOMENTUM_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        MOMENTUM_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("maxSpeedWidget");
        // Left-side default placement for the Maximum Speed countdown when x is -1.
        SPEED_HUD_X = c.comment("Maximum Speed countdown. -1 places it at the left of the screen.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        SPEED_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        SPEED_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        SPEED_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("rikaContractWidget");
        // Right-side default placement for the Rika timer when x is -1.
        RIKA_HUD_X = c.comment("Full Rika's contract timer. -1 places it at the right of the screen.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        RIKA_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        RIKA_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        RIKA_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("csmSpiritWidget");
        // Left-side default placement, the same as the Maximum Speed and party widgets.
        CSM_SPIRIT_HUD_X = c.comment(
                "Commanded spirit and its readied ability. -1 places it at the left of the screen.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        CSM_SPIRIT_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        CSM_SPIRIT_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        CSM_SPIRIT_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        // This section holds only the listView toggle and no widget geometry.
        c.push("csmPickers");
        CSM_PICKER_LIST = c.comment("Show the CSM pickers (spirits, abilities, extracts, Rika's vault) "
                + "as a list instead of a wheel. Tab toggles it in game.")
                .define("listView", false);
        c.pop();
        c.push("csmExtractionWidget");
        // When x is -1, the extraction cooldown is centred above the hotbar.
        CSM_EXTRACT_HUD_X = c.comment("Extraction cooldown. -1 centres it above the hotbar.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        CSM_EXTRACT_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        CSM_EXTRACT_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        CSM_EXTRACT_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        c.pop();
        c.push("partyWidget");
        // Left-side default placement when x is -1.
        PARTY_HUD_X = c.comment("Party members' health and cursed energy. -1 places it at the left of the screen.")
                .defineInRange("x", -1.0D, -1.0D, 1.0D);
        PARTY_HUD_Y = c.defineInRange("y", -1.0D, -1.0D, 1.0D);
        PARTY_HUD_SIZE = c.defineInRange("size", 1.0D, 0.5D, 2.5D);
        PARTY_HUD_OPACITY = c.defineInRange("opacity", 1.0D, 0.0D, 1.0D);
        // Sits in partyWidget after the geometry, with a default of false.
        PARTY_HUD_SELF = c.comment("Also list yourself in the party widget.").define("showSelf", false);
        c.pop();
        // Built last, after the final pop, so it includes every section defined on c.
        CLIENT_SPEC = c.build();
    }

}
