/* Stand-in for Minecraft's ServerPlayer: a player on the integrated server. What it is sent is printed. */
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.host.Clients;
import net.minecraftforge.fml.host.Host;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    @Override public MinecraftServer m_20194_() { return server; }
    public PlayerAdvancements m_8960_() { return advancements; }

    @Override protected int permissionLevel() { return server.m_6846_().permission(this); }

    /** Effects added and removed are sent to the clients that see this player. */
    @Override
    public boolean m_7292_(MobEffectInstance e) {
        // Returns true even when super does not; Minecraft returns whether the effect was added.
        super.m_7292_(e);
        for (Player p : Clients.copies(this)) p.m_7292_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_()));
        return true;
    }

    @Override
    public boolean m_21195_(MobEffect e) {
        for (Player p : Clients.copies(this)) p.m_21195_(e);
        return super.m_21195_(e);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Host.print((actionBar ? "[action bar " : "[chat ") + name() + "] " + message.getString());
    }

    /** A system message (command feedback): always chat, and not through displayClientMessage. */
    @Override
    public void m_213846_(Component message) { Host.print("[chat " + name() + "] " + message.getString()); }
}
