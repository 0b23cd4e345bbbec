/* Stand-in for Rebalanced's stats handler: each server tick it writes the player's JujutsuCraft CE max and adds the
 * CE regain, each the larger of the technique's value and the leveled one. A player whom JujutsuCraft gives no cursed
 * energy (PlayerCursePowerFormer) is left alone. */
package com.jujutsurebalanced;

import java.util.UUID;

import com.jujutsurebalanced.data.CTData;
import com.jujutsurebalanced.data.CTResolver;
import com.jujutsurebalanced.data.SorcererRank;
import com.jujutsurebalanced.util.LevelingStatResolver;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerStatsHandler {
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || vars.PlayerCursePowerFormer <= 0) return;
        CTData data = new CTData(vars.PlayerCurseTechnique, vars.PlayerCursePowerFormer);
        SorcererRank rank = SorcererRank.of(player);
        UUID id = player.m_20148_();
        vars.PlayerCursePowerMAX = Math.max(CTResolver.resolveCeMax(data, rank), LevelingStatResolver.ceMax(id));
        double regain = Math.max(CTResolver.resolveCeRegen(data, rank), LevelingStatResolver.ceRegen(id));
        vars.PlayerCursePower = Math.min(vars.PlayerCursePowerMAX, vars.PlayerCursePower + regain);
        vars.syncPlayerVariables(player);
    }
}
