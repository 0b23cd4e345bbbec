/* Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection on the server. A move through a wall is
 * refused unless the player has noPhysics; a player who floats (above the ground, not falling) more than 80 ticks is
 * kicked for flying (printed; the player stays). */
package net.minecraft.server.network;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.host.Host;

public class ServerGamePacketListenerImpl implements PacketListener {
    public ServerPlayer f_9743_;
    private boolean f_9736_;
    private int f_9737_;
    /** How the last move packet ended, for the host to print: one that ends early stays "dropped". */
    public String outcome;

    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }

    /** handleMovePlayer. */
    public void m_7185_(ServerboundMovePlayerPacket packet) {
        outcome = "dropped";
        PacketUtils.m_131359_(packet, this, (ServerLevel) f_9743_.m_9236_());
        Double wall = f_9743_.f_19794_ ? null : f_9743_.m_9236_().wallBetween(f_9743_.m_20185_(), packet.x);
        if (wall != null) {
            outcome = String.format("moved wrongly (wall at x %.1f), kept at %.2f", wall, f_9743_.m_20185_());
            return;
        }
        f_9736_ = packet.y > 0 && packet.y >= f_9743_.m_20186_() - 0.03125;
        f_9743_.m_6034_(packet.x, packet.y, packet.z);
        f_9743_.m_146922_(packet.yRot);
        f_9743_.m_146926_(packet.xRot);
        outcome = f_9743_.f_19794_ ? "accepted, no-clip" : "accepted";
    }

    /** tick: counts the ticks the player floats. */
    public void m_9933_() {
        if (!f_9736_) f_9737_ = 0;
        else if (++f_9737_ > 80) {
            Host.print("[host] " + f_9743_.name() + " kicked: Flying is not enabled on this server");
            f_9737_ = 0;
        }
    }
}
