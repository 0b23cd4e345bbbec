/* Stand-in for Forge's NetworkHooks: the host keeps no entities on its clients, so no spawn packet is made. */
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    private NetworkHooks() {}

    /**
     * Always throws; Forge returns a packet.
     */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        throw new UnsupportedOperationException("the host sends no entities to its clients");
    }
}
