package com.obsadex.mollyanna.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Marker mixin applied at very low priority to the listed jujutsucraft classes;
 * it adds only an unused static field.
 */
@Mixin(targets = {
        "net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure",
        "net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure",
        "net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure",
        "net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables"
}, priority = -2_000_000, remap = false)
public abstract class RebalancedCompatibilityMixin {
    // The field is never read. A priority of -2,000,000 makes this mixin apply before
    // higher-priority mixins on these classes.
    @Unique private static boolean mollyanna$compatibilityMarker;
}
