package com.obsadex.mollyanna.projection;

/** The projection's anchors for the replay camera: none is kept or replayed yet. */
public final class ProjectionCameraTrack {
    public record Point(double x, double y, double z) {}

    public void add(long tick, double x, double y, double z) {
    }

    public Point advance(double dtSeconds) {
        return null;
    }
}
