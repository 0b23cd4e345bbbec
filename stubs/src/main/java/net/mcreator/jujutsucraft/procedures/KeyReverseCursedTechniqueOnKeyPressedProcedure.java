/* Stand-in for JujutsuCraft's reverse cursed technique key: it sets PRESS_M and gives the (marker) effect; no healing
 * is simulated. */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.host.Host;

public class KeyReverseCursedTechniqueOnKeyPressedProcedure {
    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        living.getPersistentData().m_128379_("PRESS_M", true);
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get(), -1));
        Host.print("[jjc] " + Host.name(entity) + " uses reverse cursed technique");
    }
}
