/*
 * Hooks LogicStartProcedure.execute so that Perfect Body holders read an amplifier of 0 from the
 * second amplifier lookup. The head hook saves the entity, the redirect reads it, and the return
 * hook clears it, so the redirect only sees an entity during a call.
 */
package dev.raldator.mixin;

import dev.raldator.Trait;
import dev.raldator.TraitData;

import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// For Perfect Body holders, the second amplifier read in LogicStartProcedure yields 0;
// CURRENT carries the procedure's entity into the redirect.
@Mixin(value = LogicStartProcedure.class, remap = false)
public class LogicStartMixin {
    /**
     * A per-thread slot, so execute calls on different threads each see their own entity.
     */
    private static final ThreadLocal<Entity> CURRENT = new ThreadLocal<>();

    /**
     * All three hooks use require = 0, so a changed procedure just loses the behaviour instead of
     * failing to load.
     */
    @Inject(method = "execute(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), require = 0, remap = false)
    private static void jt$begin(Entity entity, CallbackInfoReturnable<Boolean> info) {
        CURRENT.set(entity);
    }

    @Inject(method = "execute(Lnet/minecraft/world/entity/Entity;)Z", at = @At("RETURN"), require = 0, remap = false)
    private static void jt$end(Entity entity, CallbackInfoReturnable<Boolean> info) {
        CURRENT.remove();
    }

    /**
     * ordinal = 1 picks the second m_19564_ call in execute. Non-players, and players without the
     * trait, get the real value.
     */
    @Redirect(method = "execute(Lnet/minecraft/world/entity/Entity;)Z",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/effect/MobEffectInstance;m_19564_()I", ordinal = 1),
            require = 0, remap = false)
    private static int jt$simpleDomainAmplifier(MobEffectInstance effect) {
        if (CURRENT.get() instanceof Player player && TraitData.has(player, Trait.PERFECT_BODY)) return 0;
        return effect.m_19564_();
    }
}
