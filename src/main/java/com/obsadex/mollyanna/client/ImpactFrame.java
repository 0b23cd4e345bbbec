package com.obsadex.mollyanna.client;

/**
 * Represents a single impact frame effect.
 * Use the fluent builder API to configure the desired visual properties.
 *
 * <pre>
 * new ImpactFrame()
 *     .setDuration(3)
 *     .setInverted(false)
 *     .setThreshold(0.6f)
 *     .setThresholdLerp(0.05f)
 * </pre>
 */
public class ImpactFrame {
    /** Number of client ticks this frame should be displayed for */
    private int duration = 1;
    /** Whether colors should be inverted */
    private boolean inverted = false;
    /** The threshold value for the shader's threshold effect */
    private float threshold = 0.6f;
    /** The threshold lerp value passed to the shader */
    private float thresholdLerp = 0.05f;

    /** Creates a new ImpactFrame with default values. */
    public ImpactFrame() {}

    /**
     * No validation here: zero or negative durations still show for one tick, because advanceQueue
     * only switches frames once currentTick reaches the duration.
     */
    public ImpactFrame setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ImpactFrame setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }

    /**
     * Read into the shader uniform named "treshhold" each rendered frame; any value is passed
     * through unchanged.
     */
    public ImpactFrame setThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    public ImpactFrame setThresholdLerp(float thresholdLerp) {
        this.thresholdLerp = thresholdLerp;
        return this;
    }

    public int getDuration() { return duration; }

    public boolean isInverted() { return inverted; }

    public float getThreshold() { return threshold; }

    public float getThresholdLerp() { return thresholdLerp; }
}
