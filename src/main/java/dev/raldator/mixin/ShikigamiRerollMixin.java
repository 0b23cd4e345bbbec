/*
 * Before ServerEvents.checkNewTechnique runs, compares the technique pair saved under jt_last_ct
 * with the current pair. CompanionBond is cleared when jt_reroll is set or the saved pair differs.
 */
package dev.raldator.mixin;

import com.example.jjshikigami.CompanionBond;

import dev.raldator.ServerEvents;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Clears the companion bond when the technique was rerolled or has changed. */
@Mixin(value = ServerEvents.class, remap = false)
public abstract class ShikigamiRerollMixin {
	@Inject(method = "checkNewTechnique", at = @At("HEAD"), remap = false)
	private static void reroll(Player player, JujutsucraftModVariables.PlayerVariables variables,
			CompoundTag data, CallbackInfo ci) {
		String previous = data.m_128461_("jt_last_ct");
		// Casting both values to long drops the fractional part of the form, so 5.0 and 12.0
		// become "5:12".
		String current = (long) variables.PlayerCurseTechnique + ":" + (long) variables.PlayerCurseTechnique2;
		// An empty previous string never counts as a change, so only a stored, differing pair
		// clears the bond; the reroll flag clears it regardless.
		if (data.m_128471_("jt_reroll") || !previous.isEmpty() && !previous.equals(current)) {
			CompanionBond.clear(player);
		}
	}
}
