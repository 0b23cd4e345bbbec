/* Stand-in for Rebalanced's mod class: it puts its stats handler, an instance, on the FORGE bus. */
package com.jujutsurebalanced;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("jujutsurebalanced")
public class JujutsuRebalanced {
    public JujutsuRebalanced() { MinecraftForge.EVENT_BUS.register(new PlayerStatsHandler()); }
}
