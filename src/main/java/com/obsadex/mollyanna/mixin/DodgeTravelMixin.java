/*
 * Skips Player.travel for the local client player on any tick where the projection suite or the
 * dodge system handles movement itself.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.client.defense.DodgeClient;
import com.obsadex.mollyanna.client.projection.SuiteClient;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class DodgeTravelMixin {

    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void dodge(Vec3 travelVector, CallbackInfo ci) {
        // Other players are unaffected. SuiteClient is asked first, and DodgeClient.travel runs
        // only if the suite declines, so at most one of them handles a given tick.
        if ((Object) this instanceof LocalPlayer p
                && (SuiteClient.travel(p) || DodgeClient.travel(p))) {
            ci.cancel();
        }
    }
}
