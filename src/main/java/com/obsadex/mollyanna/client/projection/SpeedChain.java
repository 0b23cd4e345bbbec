package com.obsadex.mollyanna.client.projection;

import com.obsadex.mollyanna.network.PacketSuiteState;

/** The speed overview: the third-person camera pulls back with the local player's momentum while in speed mode. */
public final class SpeedChain {
    private SpeedChain() {}

    /** 0 to 1: the camera's distance is 4 + 8 times this (ProjectionCameraMixin); 0 in first person or out of speed mode. */
    public static double overview(boolean detached) {
        PacketSuiteState s = SuiteClient.local();
        // Both a detached camera and the SPEED flag are needed.
        if (!detached || s == null || (s.flags() & PacketSuiteState.SPEED) == 0) return 0;
        // MAX pins it to 1, which gives the full 12-block distance.
        return (s.flags() & PacketSuiteState.MAX) != 0 ? 1 : s.momentum();
    }
}
