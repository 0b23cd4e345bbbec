/*
 * Patches two LivingEntity getters for all entities but acts only when the instance is a
 * ShikigamiEntity whose ready() is true. In that case it returns the larger of the normal result
 * and the value from its traits().
 */
package dev.raldator.mixin;

import com.example.jjshikigami.ShikigamiEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Raises a ready shikigami's max health and attack damage to at least its trait values. */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class ShikigamiHealthMixin {
	@Inject(method = "m_21233_()F", at = @At("RETURN"), cancellable = true, remap = false)
	private void shi$health(CallbackInfoReturnable<Float> cir) {
		// Until ready() is true the normal value passes through unchanged. Example: a base max of
		// 20 with traits maxHealth 40 gives 40; with traits maxHealth 10 the base 20 is kept.
		if (!((Object) this instanceof ShikigamiEntity e) || !e.ready()) return;
		cir.setReturnValue(Math.max(cir.getReturnValue(), (float) e.traits().maxHealth));
	}

	@Inject(method = "m_21133_(Lnet/minecraft/world/entity/ai/attributes/Attribute;)D", at = @At("RETURN"), cancellable = true, remap = false)
	private void shi$damage(Attribute attribute, CallbackInfoReturnable<Double> cir) {
		// Only the one compared attribute is raised; queries for any other attribute, and from
		// non-shikigami entities, return the base value.
		if (attribute != Attributes.f_22281_ || !((Object) this instanceof ShikigamiEntity e) || !e.ready()) return;
		cir.setReturnValue(Math.max(cir.getReturnValue(), e.traits().damage));
	}
}
