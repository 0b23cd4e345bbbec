/*
 * At the start of each aiStep, sets a field on the local player to true whenever SuiteClient
 * reports phasing or AirFreezeFx reports shunting.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.client.projection.AirFreezeFx;
import com.obsadex.mollyanna.client.projection.SuiteClient;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class ProjectionLocalPhaseMixin {

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void jslop$phase(CallbackInfo ci) {
        // This runs at HEAD, so the rest of aiStep in the same tick sees the field set.
        if (SuiteClient.phasing() || AirFreezeFx.shunting()) {
            ((LocalPlayer) (Object) this).f_19794_ = true;
        }
    }
}
