/* Stand-in for Minecraft's PacketUtils: the host handles every packet on the game thread already. */
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerLevel;

public final class PacketUtils {
    private PacketUtils() {}

    /** ensureRunningOnSameThread: nothing to hand over here. */
    public static <T extends PacketListener> void m_131359_(Packet<T> packet, T listener, ServerLevel level) {}
}
