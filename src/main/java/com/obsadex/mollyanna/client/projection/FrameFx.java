package com.obsadex.mollyanna.client.projection;

/** Frames bound to their targets on the client: none is kept yet. */
public final class FrameFx {
    private FrameFx() {}

    public static void bind(int frame, int target) {
    }
}
