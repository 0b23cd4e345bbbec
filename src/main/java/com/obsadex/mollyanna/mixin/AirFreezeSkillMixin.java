package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.projection.ProjectionSuite;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After the air explosion skill returns, a player whose speed Air Freeze is not running and whose
 * skill is still 1900 gets the skill and its counters cleared, so no follow-through runs.
 */
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.SkillExplodeAirProcedure", remap = false)
public class AirFreezeSkillMixin {

    /**
     * Runs at RETURN so the procedure's own updates to the skill value and counters are already
     * done before this check reads them.
     */
    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void jslop$noFollowThrough(LevelAccessor world, Entity entity, CallbackInfo ci) {
        if (!Mollyanna.entityHas(entity)) return;
        if (!(entity instanceof ServerPlayer player)) return;
        if (ProjectionSuite.speedAirFreeze(player)) return;
        CompoundTag data = player.getPersistentData();
        // Only an exact skill value of 1900 is cleared; any other value the procedure left is kept
        // as it stands.
        if (data.m_128459_("skill") != 1900.0D) return;
        data.m_128347_("skill", 0.0D);
        data.m_128347_("cnt1", 0.0D);
        data.m_128347_("cnt3", 0.0D);
    }
}
