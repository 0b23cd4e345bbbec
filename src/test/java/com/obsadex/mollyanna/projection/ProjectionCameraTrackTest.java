/*
 * Feeds three anchors at ticks 10, 11 and 12 into a ProjectionCameraTrack and steps it. The second
 * point, (0, 0, 0.5), is halfway from tick 10 to tick 11. The third, (0, 1.5, 2.5), is three
 * quarters of the way from 11 to 12. The last step runs past the newest anchor and holds at it.
 */
package com.obsadex.mollyanna.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.obsadex.mollyanna.projection.ProjectionCameraTrack.Point;

class ProjectionCameraTrackTest {
    @Test
    void theReplayStartsTwoTicksBeforeTheFirstAnchorRunsBetweenAnchorsAndHoldsPastTheNewest() {
        ProjectionCameraTrack track = new ProjectionCameraTrack();
        track.add(10, 0, 0, 0);
        track.add(11, 0, 0, 1);
        track.add(12, 0, 2, 3);
        assertEquals(new Point(0, 0, 0), track.advance(0.0625));
        assertEquals(new Point(0, 0, 0.5), track.advance(0.0625));
        assertEquals(new Point(0, 1.5, 2.5), track.advance(0.0625));
        assertEquals(new Point(0, 2, 3), track.advance(0.125));
    }
}
