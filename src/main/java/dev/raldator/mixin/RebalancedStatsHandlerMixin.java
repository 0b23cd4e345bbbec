/*
 * Wraps each PlayerStatsHandler.onPlayerTick call with RebalancedCompat.begin at the head and
 * RebalancedCompat.end at the return. Anything the handler does in between happens between those
 * two calls.
 */
package dev.raldator.mixin;

import dev.raldator.compat.RebalancedCompat;

import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Brackets the stats handler's player tick with begin and end calls. */
@Mixin(targets = "com.jujutsurebalanced.PlayerStatsHandler", remap = false)
public class RebalancedStatsHandlerMixin {
	/**
	 * HEAD runs before any of the handler's own stats logic, passing the ticking player.
	 */
	@Inject(method = "onPlayerTick(Lnet/minecraftforge/event/TickEvent$PlayerTickEvent;)V", at = @At("HEAD"), remap = false, require = 0)
	private void jt$begin(TickEvent.PlayerTickEvent event, CallbackInfo ci) {
		RebalancedCompat.begin(event.player);
	}

	/**
	 * RETURN injects before every normal return of the handler; it does not run if the handler
	 * throws, so begin is then left without a matching end.
	 */
	@Inject(method = "onPlayerTick(Lnet/minecraftforge/event/TickEvent$PlayerTickEvent;)V", at = @At("RETURN"), remap = false, require = 0)
	private void jt$end(TickEvent.PlayerTickEvent event, CallbackInfo ci) { RebalancedCompat.end(); }
}
