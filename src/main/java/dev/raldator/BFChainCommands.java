/*
 * Registers a "/jjt bfchain" command tree for sources at permission level 2: the bare form reads
 * TraitConfig's chaining switch and reports it, while "on" and "off" write it through set.
 */
package dev.raldator;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;

/** /jjt bfchain [on|off]: reports or switches Black Flash chaining (permission level 2). */
public final class BFChainCommands {
    private BFChainCommands() {}

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("jjt")
                .then(Commands.m_82127_("bfchain").requires(stack -> stack.m_6761_(2))
                        .executes(context -> {
                            boolean enabled = TraitConfig.chainEnabled();
                            context.getSource().m_288197_(
                                    () -> Component.m_237113_("Black Flash chaining is " + (enabled ? "on" : "off") + "."), false);
                            // The command result is 1 when chaining is on and 0 when off, so
                            // /execute store or a command block's output can read the state.
                            return enabled ? 1 : 0;
                        })
                        .then(Commands.m_82127_("on").executes(context -> set(context, true)))
                        .then(Commands.m_82127_("off").executes(context -> set(context, false)))));
    }

    private static int set(CommandContext<CommandSourceStack> context, boolean enabled) {
        TraitConfig.setChainEnabled(enabled);
        // Passing true also broadcasts the change to other operators, whereas the read-only report
        // passes false.
        context.getSource().m_288197_(() -> Component.m_237113_("Black Flash chaining " + (enabled ? "on." : "off.")), true);
        return 1;
    }
}
