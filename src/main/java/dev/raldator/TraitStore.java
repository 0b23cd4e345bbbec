package dev.raldator;

import dev.raldator.fix.GradeValues;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The host world's saved trait VALUES, the Custom trait name and the per-trait
 * commands. Loaded once per server and pushed into the live trait table.
 */
public class TraitStore extends SavedData {

    /**
     * Storage key of this data in the overworld's saved-data set; changing it starts every world
     * from defaults.
     */
    private static final String NAME = "raldator_values";

    /** the last server we loaded values for (re-load fresh per world). */
    private static MinecraftServer loadedFor = null;

    /** flattened trait values (Trait.ordinal * Stat.COUNT + stat.ordinal). */
    public double[] flat = TraitDefaults.flat();
    /** Custom trait display name, saved per world. */
    public String customName = "Custom Trait";
    /** Custom trait commands, one per trait slot, saved per world. */
    public String[] commands = CustomTrait.blank();

    public TraitStore() { }

    /**
     * Built by the saved-data loader from an existing save; the no-arg constructor is used for a
     * fresh world.
     */
    public TraitStore(CompoundTag tag) {
        double[] d = TraitDefaults.flat();
        // load whatever stats were saved; missing ones keep their factory value
        for (Trait t : Trait.values()) {
            for (Stat s : Stat.values()) {
                String key = t.id + "." + s.key;
                int i = t.ordinal() * Stat.COUNT + s.ordinal();
                // Only stats present in the tag are read, so traits or stats added later keep
                // their defaults.
                if (tag.m_128441_(key)) {
                    // a NaN value in an old/edited save is treated as corrupt, not zero
                    double v = s.clamp(tag.m_128459_(key));
                    // Falls back to the default held in d, since NaN would get past clamp
                    // unchanged.
                    flat[i] = Double.isNaN(v) ? d[i] : v;
                }
            }
        }
        // Runs after the per-stat load so it sees the values as saved and can adjust them.
        GradeValues.migrate(this, tag);
        if (tag.m_128441_("custom_name"))
            customName = CustomTrait.sanitizeName(tag.m_128461_("custom_name"));
        // Slots with no saved command end up empty rather than holding what CustomTrait.blank()
        // gave.
        Arrays.fill(commands, "");
        for (Trait t : Trait.values()) {
            String key = "command_" + t.id;
            // An older single "custom_command" key is still read for the Custom slot when no
            // per-trait key exists.
            if (tag.m_128441_(key)) commands[t.ordinal()] = CustomTrait.sanitizeCommand(tag.m_128461_(key));
            else if (t == Trait.CUSTOM && tag.m_128441_("custom_command"))
                commands[t.ordinal()] = CustomTrait.sanitizeCommand(tag.m_128461_("custom_command"));
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Format marker written on every save; GradeValues.migrate reads it on load.
        tag.m_128405_("jt_format", 3);
        for (Trait t : Trait.values()) {
            for (Stat s : Stat.values()) {
                tag.m_128347_(t.id + "." + s.key, flat[t.ordinal() * Stat.COUNT + s.ordinal()]);
            }
        }
        tag.m_128359_("custom_name", customName);
        for (Trait t : Trait.values())
            tag.m_128359_("command_" + t.id, commands[t.ordinal()] == null ? "" : commands[t.ordinal()]);
        return tag;
    }

    private static TraitStore get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(TraitStore::new, TraitStore::new, NAME);
    }

    /** Load the saved trait values for this world into the live trait table (once per server). */
    public static void ensureLoaded(MinecraftServer server) {
        // Returns early for a server already loaded, so saved values are pushed into the live
        // table only once per server.
        if (server == null || server == loadedFor) return;
        loadedFor = server;
        TraitStore s = get(server);
        TraitValues.apply(s.flat);
        CustomTrait.load(s.customName, s.commands);
    }

    /**
     * Applies the sent stat values, persists them, and broadcasts to everyone.
     * The Custom trait name and the commands stay as they are.
     */
    public static void applyEdit(MinecraftServer server, double[] flatValues, ServerPlayer sender) {
        applyEdit(server, flatValues, null, false, null, sender);
    }

    public static void applyEdit(MinecraftServer server, double[] flatValues, String name,
                                 boolean editCommands, String[] commands, ServerPlayer sender) {
        // Loads the saved values first, so the first edit on a server is not later replaced by a
        // delayed load.
        ensureLoaded(server);
        TraitValues.apply(flatValues);
        TraitStore s = get(server);
        // Stores the clamped live table, not the raw input, so NaN or out-of-range values are
        // never saved; if the input length was wrong, apply() ignored it and the current values
        // are saved again.
        s.flat = TraitValues.snapshot();
        if (name != null) s.customName = CustomTrait.sanitizeName(name);
        if (editCommands && commands != null) {
            CustomTrait.setCommands(commands);
            s.commands = CustomTrait.commands();
        }
        // Reapplied even when only stats changed, keeping the live Custom trait in line with what
        // is stored.
        CustomTrait.load(s.customName, s.commands);
        // Marks the data dirty; the game writes it to disk on its next save.
        s.m_77762_();   // persist for this world
        double[] snap = TraitValues.snapshot();
        for (ServerPlayer p : server.m_6846_().m_11314_())
            TraitNet.sendValues(p, snap, false);
        if (sender != null)
            sender.m_5661_(Component.m_237113_("RaldaTor: values saved for this world."), false);
    }

}
