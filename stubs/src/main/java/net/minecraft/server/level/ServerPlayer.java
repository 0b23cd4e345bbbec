/* Stand-in for Minecraft's ServerPlayer: a player on the integrated server. What it is sent is printed. */
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.host.Host;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    @Override public MinecraftServer m_20194_() { return server; }
    public PlayerAdvancements m_8960_() { return advancements; }

    @Override protected int permissionLevel() { return server.m_6846_().permission(this); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Host.print((actionBar ? "[action bar " : "[chat ") + name() + "] " + message.getString());
    }

    /** A system message (command feedback): always chat, and not through displayClientMessage. */
    @Override
    public void m_213846_(Component message) { Host.print("[chat " + name() + "] " + message.getString()); }
}
