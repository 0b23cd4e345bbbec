/*
 * Defines the mod's single SimpleChannel for projection and dodge traffic and registers every
 * message type on it. register must run before any packet is sent. Each message gets its
 * discriminator from the counter in registration order, so client and server must register the
 * same classes in the same order. Each registration pairs an encoder, a buffer-reading constructor
 * and a handler, and restricts the message to one direction.
 */
package com.obsadex.mollyanna.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Projection channel carrying client-to-server actions and server-to-client state and effects. */
public class ModNetwork {
    /**
     * The protocol version is "3", and both the client and server predicates accept only exactly
     * "3", so a peer reporting any other version string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("mollyanna", "projection"), () -> "3", "3"::equals, "3"::equals);

    public static void register() {
        // Ids run from 0 to 11 in the order below; inserting or reordering a registration shifts
        // every later id and breaks the match with a peer that still uses the old order.
        int id = 0;
        CHANNEL.registerMessage(id++, PacketSuiteState.class, PacketSuiteState::encode, PacketSuiteState::new,
                PacketSuiteState::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, PacketSuiteFx.class, PacketSuiteFx::encode, PacketSuiteFx::new,
                PacketSuiteFx::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, PacketSuiteTerrain.class, PacketSuiteTerrain::encode,
                PacketSuiteTerrain::new, PacketSuiteTerrain::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // This, the cancel packet and the two dodge messages at the end are the client-to-server
        // messages registered here. Every other message is server-to-client only.
        CHANNEL.registerMessage(id++, PacketSuiteInput.class, PacketSuiteInput::encode, PacketSuiteInput::new,
                PacketSuiteInput::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, PacketSyncProjectionSetting.class,
                PacketSyncProjectionSetting::encode, PacketSyncProjectionSetting::new,
                PacketSyncProjectionSetting::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, PacketProjectionCamera.class,
                PacketProjectionCamera::encode, PacketProjectionCamera::new,
                PacketProjectionCamera::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, PacketCancelProjection.class,
                PacketCancelProjection::encode, PacketCancelProjection::new,
                PacketCancelProjection::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, PacketSyncProjectionUpgrades.class,
                PacketSyncProjectionUpgrades::encode, PacketSyncProjectionUpgrades::new,
                PacketSyncProjectionUpgrades::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, PacketFrameBind.class,
                PacketFrameBind::encode, PacketFrameBind::new, PacketFrameBind::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, PacketAirFreeze.class,
                PacketAirFreeze::encode, PacketAirFreeze::new, PacketAirFreeze::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // PacketDodgeRequest gets id 10 and PacketDodgeInvestment gets id 11; their handlers act
        // only when the message has a sending player.
        CHANNEL.registerMessage(id++, PacketDodgeRequest.class,
                PacketDodgeRequest::encode, PacketDodgeRequest::new, PacketDodgeRequest::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, PacketDodgeInvestment.class,
                PacketDodgeInvestment::encode, PacketDodgeInvestment::new, PacketDodgeInvestment::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
