/*
 * Intercepts raw key events before KeyMapping dispatches them, so keys that SuiteClient claims for
 * Air Freeze never reach the key mappings.
 */
package com.obsadex.mollyanna.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.obsadex.mollyanna.client.projection.SuiteClient;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyMapping.class)
public abstract class MaxSpeedKeyMixin {

    @Inject(method = "click", at = @At("HEAD"), cancellable = true)
    private static void jslop$airFreezeClick(InputConstants.Key keyCode, CallbackInfo ci) {
        // A click on a claimed key is cancelled and reaches no mapping.
        if (SuiteClient.claims(keyCode)) ci.cancel();
    }

    @Inject(method = "set", at = @At("HEAD"), cancellable = true)
    private static void jslop$airFreezeSet(InputConstants.Key keyCode, boolean pressed,
            CallbackInfo ci) {
        // Every release goes to SuiteClient, claimed or not, and is never cancelled, so the
        // mappings also see it.
        if (!pressed) {
            SuiteClient.airFreezeKey(keyCode, false);
            return;
        }
        // A press of an unclaimed key passes through untouched. A claimed press goes to
        // SuiteClient and is hidden from the mappings.
        if (!SuiteClient.claims(keyCode)) return;
        SuiteClient.airFreezeKey(keyCode, true);
        ci.cancel();
    }
}
