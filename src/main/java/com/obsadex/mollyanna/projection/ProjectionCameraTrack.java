package com.obsadex.mollyanna.projection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * The projection's anchors for the replay camera, stamped with server ticks. The replay runs in real time from
 * {@link #REPLAY_DELAY} ticks before the first anchor, so it plays between anchors that have already come; before the
 * first it stays there, past the newest it holds there.
 */
public final class ProjectionCameraTrack {
    /** Ticks the replay runs behind the anchors (0.1 s). */
    public static final int REPLAY_DELAY = 2;
    /** Server ticks a second. */
    public static final double TICKS_PER_SECOND = 20;

    public record Point(double x, double y, double z) {}

    private record Anchor(long tick, Point at) {}

    private final List<Anchor> anchors = new ArrayList<>();
    private double clock;

    public void add(long tick, double x, double y, double z) {
        // The first anchor starts the clock REPLAY_DELAY behind it: a first anchor at tick 100
        // puts the clock at 98, so it reaches 100 after 0.1 s.
        if (anchors.isEmpty()) clock = tick - REPLAY_DELAY;
        anchors.add(new Anchor(tick, new Point(x, y, z)));
    }

    /** The replay moves on by the real time given; anchors it has passed are dropped. Null before any anchor. */
    public Point advance(double dtSeconds) {
        if (anchors.isEmpty()) return null;
        clock += dtSeconds * TICKS_PER_SECOND;
        while (anchors.size() > 1 && anchors.get(1).tick() <= clock) anchors.remove(0);
        Anchor from = anchors.get(0);
        // A single anchor, or a clock not yet past the first, holds that anchor's point.
        if (anchors.size() == 1 || clock <= from.tick()) return from.at();
        Anchor to = anchors.get(1);
        // Here from.tick < clock < to.tick, so t is strictly between 0 and 1 and the divisor is
        // never zero: from 100, to 102, clock 101 gives t 0.5.
        double t = (clock - from.tick()) / (to.tick() - from.tick());
        return new Point(Mth.m_14139_(t, from.at().x(), to.at().x()), Mth.m_14139_(t, from.at().y(), to.at().y()),
                Mth.m_14139_(t, from.at().z(), to.at().z()));
    }
}
