/* Stand-in for Minecraft's Commands: the server's dispatcher and how a typed command runs. */
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Unlike Minecraft's Commands, which registers every vanilla command and takes a selection and
 * build context, this one takes no arguments and registers only /advancement grant|revoke <target>
 * only <id>.
 */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The vanilla commands the sessions use: /advancement (grant|revoke) <player or @s> only <id>. */
    public Commands() {
        for (String action : new String[]{"grant", "revoke"})
            dispatcher.register(m_82127_("advancement").requires(s -> s.m_6761_(2))
                    .then(m_82127_(action).then(m_82129_("targets", StringArgumentType.word())
                            .then(m_82127_("only").then(m_82129_("advancement", StringArgumentType.word())
                                    .executes(c -> advancement(c.getSource(), action.equals("grant"),
                                            StringArgumentType.getString(c, "targets"), StringArgumentType.getString(c, "advancement"))))))));
    }

    private static int advancement(CommandSourceStack source, boolean grant, String target, String id) throws CommandSyntaxException {
        // The target is a single word, either @s or an exact player name, so Minecraft's entity
        // selectors such as @a or @p are not understood here.
        ServerPlayer player = target.equals("@s") ? source.m_81375_() : source.m_81377_().m_6846_().m_11255_(target);
        Advancement a = source.m_81377_().m_129889_().m_136041_(new ResourceLocation(id));
        if (player == null) throw new CommandSyntaxException("No player was found");
        if (a == null) throw new CommandSyntaxException("No advancement was found by the name '" + id + "'");
        boolean changed = grant ? player.m_8960_().m_135988_(a, "granted") : player.m_8960_().m_135998_(a, "granted");
        if (!changed) throw new CommandSyntaxException("Couldn't " + (grant ? "grant" : "revoke") + " advancement " + id + " " + (grant ? "to " : "from ") + player.name());
        source.m_288197_(() -> Component.m_237113_((grant ? "Granted the advancement [" : "Revoked the advancement [") + id + (grant ? "] to " : "] from ") + player.name()), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** Runs a command (a leading slash is dropped); errors go back to the source as Minecraft shows them. */
    public int m_230957_(CommandSourceStack source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
