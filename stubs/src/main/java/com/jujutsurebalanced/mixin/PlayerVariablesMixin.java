/* Stand-in for one of Rebalanced's own mixins on JujutsuCraft: its handler prints that it ran. */
package com.jujutsurebalanced.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.host.Host;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables", remap = false)
public class PlayerVariablesMixin {
    @Inject(method = "syncPlayerVariables", at = @At("HEAD"), remap = false)
    private void rebalanced(Entity entity, CallbackInfo ci) {
        Host.print("[rebalanced] PlayerVariablesMixin ran for " + Host.name(entity));
    }
}
