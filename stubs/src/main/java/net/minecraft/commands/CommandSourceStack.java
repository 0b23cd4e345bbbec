/* Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level. */
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.host.Host;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permission, boolean silent) {
        this.server = server; this.entity = entity; this.permission = permission; this.silent = silent;
    }

    public boolean m_6761_(int level) { return permission >= level; }
    public MinecraftServer m_81377_() { return server; }
    /**
     * Non-player entities also get "Server" here; Minecraft gives their name.
     */
    public String m_81368_() { return entity instanceof ServerPlayer p ? p.name() : "Server"; }
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(server, entity, level, silent); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }


    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (silent) return;
        Component text = message.get();
        if (entity instanceof ServerPlayer p) p.m_213846_(text);
        else Host.print("[server] " + text.getString());
        if (!broadcastToOps) return;
        // Feedback to ops ignores the sendCommandFeedback game rule here, which in Minecraft must
        // be on.
        for (ServerPlayer op : server.m_6846_().m_11314_())
            if (op != entity && server.m_6846_().permission(op) >= 2)
                op.m_213846_(Component.m_237113_("[" + m_81368_() + ": " + text.getString() + "]"));
    }

    public void m_81352_(Component message) {
        if (silent) return;
        // Sent uncoloured here; Minecraft makes it red.
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else Host.print("[server] " + message.getString());
    }
}
