/*
 * Calls to before and after bracket a selection change on the same thread, and PREVIOUS carries
 * the old mode and sneak flag from one call to the other. A true result from before or decide
 * means the shikigami skill was published.
 */
package com.example.jjshikigami;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Hooks around JujutsuCraft's technique selection. The reset value -32000 and a plain
 * selection of slot 2 publish the shikigami skill instead of the normal selection.
 */
public final class SelectionBridge {
    private static final ThreadLocal<double[]> PREVIOUS = new ThreadLocal<>();

    public static boolean before(Entity entity) {
        // Cleared first so that a capture from an earlier call never reaches after.
        PREVIOUS.remove();
        if (!(entity instanceof Player player) || !ShikigamiSkill.allowed(player)) return false;
        JujutsucraftModVariables.PlayerVariables vars = ShikigamiSkill.vars(player); if (vars == null) return false;
        double mode = vars.PlayerSelectCurseTechnique;
        boolean sneaking = player.m_6144_();

        if (mode == -32000) {
            // When the selection is locked, the reset publishes the skill instead of moving the
            // slot.
            if (vars.noChangeTechnique) { ShikigamiSkill.publish(player); return true; }
            if (sneaking) {
                // Sneaking moves the selection to slot 2 and locks it there.
                vars.PlayerSelectCurseTechnique = ShikigamiSkill.SLOT; vars.noChangeTechnique = true; return false;
            }
            // Without sneaking, the reset only moves the selection to the shikigami slot and
            // leaves the lock unchanged.
            vars.PlayerSelectCurseTechnique = ShikigamiSkill.SLOT; return false;
        }

        if (vars.noChangeTechnique) return false;
        // Picking the shikigami slot without sneaking publishes straight away. Every other
        // unlocked case saves the mode and sneak flag for after.
        if (!sneaking && mode == ShikigamiSkill.SLOT) { ShikigamiSkill.publish(player); return true; }
        PREVIOUS.set(new double[]{mode, sneaking ? 1 : 0});
        return false;
    }

    public static void after(Entity entity) {
        double[] captured = PREVIOUS.get(); PREVIOUS.remove();
        if (captured == null || !(entity instanceof Player player) || !ShikigamiSkill.allowed(player)) return;
        JujutsucraftModVariables.PlayerVariables vars = ShikigamiSkill.vars(player); if (vars == null) return;
        // Publishes when a sneaking change started above the shikigami slot and ended on it.
        if (captured[1] == 1 && captured[0] > ShikigamiSkill.SLOT
                && vars.PlayerSelectCurseTechnique == ShikigamiSkill.SLOT) ShikigamiSkill.publish(player);
    }

    /** Publishes the shikigami skill when the reset value -32000 is requested. */
    public static boolean decide(Entity entity, double desired) {
        if (desired != -32000 || !(entity instanceof Player player) || !ShikigamiSkill.allowed(player)) return false;
        ShikigamiSkill.publish(player); return true;
    }
}
