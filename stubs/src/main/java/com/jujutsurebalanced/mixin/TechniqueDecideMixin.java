/* Stand-in for one of Rebalanced's own mixins on JujutsuCraft: its handler prints that it ran. */
package com.jujutsurebalanced.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.host.Host;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure", remap = false)
public class TechniqueDecideMixin {
    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void rebalanced(Entity entity, boolean a, boolean b, double technique, double cost, double selected, String name, CallbackInfo ci) {
        Host.print("[rebalanced] TechniqueDecideMixin ran for " + Host.name(entity));
    }
}
