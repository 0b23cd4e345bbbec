/*
 * Before PlayAnimationProcedure runs, changes ANIMATION_2 for Perfect Body holders with Simple
 * Domain active, following the rule in the comment above the class.
 */
package dev.raldator.mixin;

import dev.raldator.Trait;
import dev.raldator.TraitData;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// For Perfect Body holders with Simple Domain active: when ANIMATION_1 is -16, ANIMATION_2 is set to 1.
@Mixin(value = PlayAnimationProcedure.class, remap = false)
public class PlayAnimationMixin {
    /**
     * Injected at the head, so the procedure body already reads the changed ANIMATION_2.
     */
    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"), require = 0, remap = false)
    private static void jt$basket(LevelAccessor world, Entity entity, CallbackInfo info) {
        // Each guard returns without changes: non-players, players without Perfect Body, and
        // players without the Simple Domain effect.
        if (!(entity instanceof Player player)) return;
        if (!TraitData.has(player, Trait.PERFECT_BODY)) return;
        if (!player.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) return;
        AttributeInstance first = player.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get());
        AttributeInstance second = player.m_21051_(JujutsucraftModAttributes.ANIMATION_2.get());
        // Either attribute may be missing on the player, and then nothing is changed.
        if (first == null || second == null) return;
        // Exact comparison; only a value of exactly -16 triggers the change.
        if (first.m_22135_() == -16.0) second.m_22100_(1.0);
    }
}
