package com.obsadex.mollyanna.client.projection;

import com.obsadex.mollyanna.network.PacketAirFreeze;

/** The client side of Air Freeze: no phase is shown yet. */
public final class AirFreezeFx {
    private AirFreezeFx() {}

    public static void receive(PacketAirFreeze pkt) {
    }
}
