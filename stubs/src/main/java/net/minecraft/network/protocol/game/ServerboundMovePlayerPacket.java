/* Stand-in for Minecraft's ServerboundMovePlayerPacket: where the client's player is and where it looks. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListenerImpl> {
    public final double x, y, z;
    public final float yRot, xRot;

    public ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot) {
        this.x = x; this.y = y; this.z = z; this.yRot = yRot; this.xRot = xRot;
    }
}
