package dev.raldator;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Commands:
 *   /jjt edit        (admin)  open the attribute editor
 * plus the Black Flash chain commands registered by {@link BFChainCommands}.
 */
@Mod.EventBusSubscriber(modid = "raldator", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TraitCommands {
    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        // Only sources with permission level 2 or higher may run /jjt edit.
        event.getDispatcher().register(Commands.m_82127_("jjt")
            .then(Commands.m_82127_("edit").requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    // Throws a command error when the source is not a player, so console use fails
                    // here.
                    ServerPlayer p = ctx.getSource().m_81375_();
                    // Make sure this world's saved values are loaded, then push them to the GUI.
                    TraitStore.ensureLoaded(p.m_20194_());
                    // Passing true asks the client to open the editor, not just refresh values.
                    TraitNet.sendValues(p, TraitValues.snapshot(), true);
                    return 1;
                })));
        // Chain commands hang off the same registration event so they exist whenever /jjt does.
        BFChainCommands.register(event);
    }
}
