/*
 * Keeps the last accepted message text and its tick count in the player's persistent data under
 * jt_msg and jt_msg_tick. Each new non-action-bar message is compared against these values at the
 * head of the send method, before anything is sent.
 */
package dev.raldator.mixin;

import dev.raldator.Trait;
import dev.raldator.TraitData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * For Perfect Body holders, drops a chat message whose text repeats the last
 * one sent within 10 ticks.  Action bar messages are not affected.
 */
@Mixin(value = ServerPlayer.class, remap = false)
public abstract class ServerPlayerMixin {
	@Inject(method = "m_5661_(Lnet/minecraft/network/chat/Component;Z)V", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
	private void jt$dedupe(Component message, boolean actionBar, CallbackInfo ci) {
		ServerPlayer player = (ServerPlayer) (Object) this;
		if (actionBar || message == null || !TraitData.has(player, Trait.PERFECT_BODY)) return;
		CompoundTag persistent = player.getPersistentData();
		String text = message.getString();
		double now = player.f_19797_;
		double last = persistent.m_128459_("jt_msg_tick");
		// Example: text stored at tick 100 and the same text at tick 108 gives 8 ≤ 10, so the
		// message is dropped; at tick 111 it is sent and stored again. A stored tick above the
		// current one never suppresses a message.
		if (text.equals(persistent.m_128461_("jt_msg")) && now >= last && now - last <= 10.0) { ci.cancel(); return; }
		// A dropped duplicate does not refresh the stored tick, so the 10-tick window counts from
		// the last copy that was actually sent.
		persistent.m_128359_("jt_msg", text);
		persistent.m_128347_("jt_msg_tick", now);
	}
}
