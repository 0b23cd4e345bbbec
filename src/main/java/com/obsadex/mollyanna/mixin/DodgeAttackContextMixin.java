/*
 * Puts the range attack's source entity in DodgeSystem.ATTACK for the whole call, so hooks reached
 * during it, such as the setHealth hook, can see the attacker.
 */
package com.obsadex.mollyanna.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.obsadex.mollyanna.defense.DodgeSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.RangeAttackProcedure", remap = false)
public class DodgeAttackContextMixin {

    @WrapMethod(method = "execute")
    private static void context(LevelAccessor level, double x, double y, double z,
            Entity source, Operation<Void> original) {
        // The previous value is restored in finally. Nested attacks get the outer source back, and
        // an exception still undoes the change. With no previous value the entry is removed
        // instead of being set to null.
        Entity old = DodgeSystem.ATTACK.get();
        DodgeSystem.ATTACK.set(source);
        try {
            original.call(level, x, y, z, source);
        } finally {
            if (old == null) {
                DodgeSystem.ATTACK.remove();
            } else {
                DodgeSystem.ATTACK.set(old);
            }
        }
    }
}
