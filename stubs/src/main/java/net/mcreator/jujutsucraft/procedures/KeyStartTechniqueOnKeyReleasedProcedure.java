/* Stand-in for JujutsuCraft's technique-key release: it prints the release. */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.host.Host;

public class KeyStartTechniqueOnKeyReleasedProcedure {
    public static void execute(Entity entity) { Host.print("[jjc] " + Host.name(entity) + " released the technique key"); }
}
