/* Stand-in for JujutsuCraft's LogicStartProcedure: may the entity start a technique? It reads two effect amplifiers,
 * Fatigue's and then Simple Domain's, and prints them and its answer: yes unless fatigued or in a Simple Domain above
 * its first level (a stand-in rule). */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.host.Host;

public class LogicStartProcedure {
    public static boolean execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return false;
        MobEffectInstance fatigue = living.m_21124_(JujutsucraftModMobEffects.FATIGUE.get());
        MobEffectInstance domain = living.m_21124_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
        int tired = fatigue == null ? -1 : fatigue.m_19564_();
        int simple = domain == null ? -1 : domain.m_19564_();
        boolean start = tired < 0 && simple <= 0;
        Host.print("[jjc] LogicStart for " + entity.m_7755_().getString() + ": Fatigue amplifier " + (tired < 0 ? "none" : tired)
                + ", Simple Domain amplifier " + (simple < 0 ? "none" : simple) + " -> " + start);
        return start;
    }
}
