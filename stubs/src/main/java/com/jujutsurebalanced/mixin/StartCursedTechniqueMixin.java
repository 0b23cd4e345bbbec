/* Stand-in for one of Rebalanced's own mixins on JujutsuCraft: its handler prints that it ran. */
package com.jujutsurebalanced.mixin;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.host.Host;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure", remap = false)
public class StartCursedTechniqueMixin {
    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void rebalanced(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        Host.print("[rebalanced] StartCursedTechniqueMixin ran for " + Host.name(entity));
    }
}
