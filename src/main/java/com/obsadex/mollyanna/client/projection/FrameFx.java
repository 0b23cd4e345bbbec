package com.obsadex.mollyanna.client.projection;

import java.util.HashMap;
import java.util.Map;

/** Frames bound to their targets on the client (entity ids): a frame stays on its target until it is let go (target -1). */
public final class FrameFx {
    private static final Map<Integer, Integer> BOUND = new HashMap<>();

    private FrameFx() {}

    public static void bind(int frame, int target) {
        // A negative target lets the frame go. Any other value, 0 included, binds it and replaces
        // an earlier target.
        if (target < 0) BOUND.remove(frame);
        else BOUND.put(frame, target);
    }
}
