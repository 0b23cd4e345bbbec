/*
 * At the head of the respawn procedure, reads the player's mod variables capability. When
 * PlayerFlag_A is true, it sets the jt_reroll key in the persistent data, the same key
 * ShikigamiRerollMixin checks before it clears the companion bond.
 */
package dev.raldator.mixin;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.WhenRespawnProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WhenRespawnProcedure.class, remap = false)
public class WhenRespawnMixin {
	/**
	 * On a server-side player respawn, marks a pending reroll in the
	 * persistent data when the player's PlayerFlag_A is set.
	 */
	@Inject(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), remap = false)
	private static void jt$flagReroll(Event event, LevelAccessor world, double x, double y,
			double z, Entity entity, CallbackInfo ci) {
		// Non-players return at once, as does the side the second check rejects, so only the
		// intended side writes the key.
		if (!(entity instanceof Player) || entity.m_9236_().m_5776_()) return;
		// orElse(null) covers an entity without the capability; the key is then left untouched.
		JujutsucraftModVariables.PlayerVariables variables =
				entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.orElse(null);
		// This only ever sets the key to true; nothing here clears it, so it stays set after this
		// respawn.
		if (variables != null && variables.PlayerFlag_A)
			entity.getPersistentData().m_128379_("jt_reroll", true);
	}
}
