package dev.raldator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * The renamable Custom trait and the per-trait command lists: commands run as the player, at
 * permission level 4, once each time the trait is gained.
 */
public final class CustomTrait {
    public static final String DEFAULT_NAME = "Custom Trait";
    /** Persistent flag per trait: its commands have run for the current holding. */
    public static final String RAN = "jt_cmd_ran_";
    /**
     * Names are capped at 24 characters, joined commands at 1000.
     */
    private static final int NAME_MAX = 24, COMMAND_MAX = 1000;

    /**
     * Commands queued per player until drain runs them.
     */
    private static final Map<ServerPlayer, List<String>> PENDING = new WeakHashMap<>();
    /**
     * Indexed by trait ordinal, one entry per trait.
     */
    private static String[] commands = blank();
    /** Client: the player who opened the editor may see and edit the commands (permission level 4). */
    public static boolean editable;

    private CustomTrait() {}

    /** Installs a world's name and commands. */
    public static void load(String name, String[] commands) {
        setName(name);
        setCommands(commands);
    }

    /** The name shown by the Custom trait's item, effect and spin screen. */
    public static void setName(String name) {
        String clean = sanitizeName(name);
        Trait.CUSTOM.display = clean;
        Trait.CUSTOM.shortName = clean;
    }

    public static String name() { return Trait.CUSTOM.display; }

    /** Replaces the live command table; missing rows stay empty. */
    public static void setCommands(String[] rows) {
        String[] next = blank();
        // Rows past the trait count are ignored; a null row becomes empty.
        for (int i = 0; rows != null && i < Math.min(rows.length, next.length); i++) next[i] = sanitizeCommand(rows[i]);
        // The whole table is swapped at once, so readers never see a partial one.
        commands = next;
    }

    /**
     * A copy, so callers cannot change the live table.
     */
    public static String[] commands() { return commands.clone(); }

    public static String command(int trait) { return commands[trait]; }

    /** A fresh command table, one empty entry per trait (indexed by ordinal). */
    public static String[] blank() {
        String[] out = new String[Trait.values().length];
        Arrays.fill(out, "");
        return out;
    }

    /** Control characters and the formatting sign dropped, trimmed, at most 24 characters; empty is the default name. */
    public static String sanitizeName(String name) {
        String s = strip(name, true).trim();
        // Trimmed again after the cut so no trailing space is left: 30 characters become at most
        // 24.
        if (s.length() > NAME_MAX) s = s.substring(0, NAME_MAX).trim();
        // A name that is empty after stripping falls back to the default.
        return s.isEmpty() ? DEFAULT_NAME : s;
    }

    /** A joined command string with control characters dropped, trimmed and capped at 1000 characters. */
    public static String sanitizeCommand(String command) {
        String s = strip(command, false).trim();
        return s.length() > COMMAND_MAX ? s.substring(0, COMMAND_MAX).trim() : s;
    }

    private static String strip(String s, boolean section) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray())
            if (!Character.isISOControl(c) && !(section && c == '\u00A7')) sb.append(c);
        return sb.toString();
    }

    /** The trait was gained: its commands are queued and run, unless they already ran for this holding. */
    public static void activated(ServerPlayer player, Trait trait) {
        CompoundTag data = player.getPersistentData();
        // The flag is persistent, so later gains while it is set run nothing.
        if (data.m_128471_(RAN + trait.id)) return;
        // Set before the commands run, so a command that grants the trait again returns early here
        // instead of looping.
        data.m_128379_(RAN + trait.id, true);
        PENDING.computeIfAbsent(player, p -> new ArrayList<>()).add(commands[trait.ordinal()]);
        drain(player);
    }

    /** Runs this player's queued commands, each " ;; "-separated part as the player at permission level 4. */
    public static void drain(ServerPlayer player) {
        // The queue is removed first, so without a server its commands are dropped.
        List<String> queued = PENDING.remove(player);
        if (queued == null || player.m_20194_() == null) return;
        for (String joined : queued)
            for (String part : joined.split(";;"))
                if (!part.isBlank())
                    player.m_20194_().m_129892_().m_230957_(player.m_20203_().m_81325_(4), part.trim());
    }
}
