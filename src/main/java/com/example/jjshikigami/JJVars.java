/*
 * Resolves a capability once by scanning JujutsucraftModVariables for a static Capability field,
 * then reads and writes named public fields of the player's variables object by reflection. Every
 * accessor returns the caller's fallback, or does nothing, when the capability, the player's
 * object, the field or its value is unavailable. Because of this, callers receive defaults instead
 * of exceptions.
 */
package com.example.jjshikigami;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Reads JujutsuCraft's per-player capability reflectively, so a missing or renamed
 * field falls back to a default instead of crashing.
 */
public final class JJVars {
    private static boolean init;
    private static Capability<?> cap;
    private static Class<?> varsClass;

    private JJVars() { }

    private static void init() {
        // The flag is set before the lookup, so a failed lookup is never retried and loaded stays
        // false.
        if (init) return;
        init = true;
        try {
            varsClass = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            for (Field f : varsClass.getDeclaredFields()) {
                // The first Capability-typed field the reflection scan returns is taken, and
                // reading it with null requires the field to be static.
                if (Capability.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    cap = (Capability<?>) f.get(null);
                    break;
                }
            }
        } catch (Throwable t) {
            JJShikigamiMod.LOGGER.error("Could not hook into JujutsuCraft variables", t);
        }
    }

    private static Object vars(Player player) {
        init();
        if (cap == null) return null;
        // A player without this capability attached yields null, which sends every accessor to its
        // fallback.
        return player.getCapability(cap).resolve().orElse(null);
    }

    public static double num(Player player, String name, double fallback) {
        Object o = vars(player);
        if (o == null) return fallback;
        try {
            Object v = o.getClass().getField(name).get(o);
            // A field that is not numeric, such as a String, gives the fallback rather than being
            // parsed.
            return v instanceof Number ? ((Number) v).doubleValue() : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }

    public static String str(Player player, String name, String fallback) {
        Object o = vars(player);
        if (o == null) return fallback;
        try {
            Object v = o.getClass().getField(name).get(o);
            return v == null ? fallback : v.toString();
        } catch (Throwable t) {
            return fallback;
        }
    }

    public static void setNum(Player player, String name, double value) {
        Object o = vars(player);
        if (o == null) return;
        try {
            // setDouble needs a field that accepts a double, so any other type throws and nothing
            // is written or synced.
            o.getClass().getField(name).setDouble(o, value);
            for (Method m : o.getClass().getMethods())
                if (m.getName().equals("syncPlayerVariables") && m.getParameterCount() == 1) {
                    m.invoke(o, player);
                    break;
                }
        } catch (Throwable ignored) {
            // Ignored: the value is left unset or unsynced.
        }
    }

    // ---- Named JujutsuCraft player variables ----
    public static double maxCE(Player p) { return num(p, "PlayerCursePowerMAX", 100); }
    public static double currentCE(Player p) { return num(p, "PlayerCursePower", 0); }
    public static double level(Player p) { return num(p, "PlayerLevel", 1); }
    public static double technique(Player p) { return num(p, "PlayerCurseTechnique", 0); }
    public static double techniqueSel(Player p) { return num(p, "PlayerSelectCurseTechnique", 0); }
    public static String techniqueName(Player p) { return str(p, "PlayerSelectCurseTechniqueName", ""); }

    /**
     * Calling this runs the one-time lookup, so it reports whether the capability field was found.
     */
    public static boolean loaded() { init(); return cap != null; }
}
