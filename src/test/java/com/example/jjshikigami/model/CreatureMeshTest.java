/*
 * Builds a CreatureMesh for every lineage from 0 to 17 with three seeds, one of them negative and
 * outside the int range, and checks that joint 0 is the root (parent -1), that each later joint's
 * parent index is lower than its own, and that every mesh has faces.
 */
package com.example.jjshikigami.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CreatureMeshTest {
    @Test
    void everyLineageBuildsFacesOnJointsWhoseParentsCameFirst() {
        for (int lineage = 0; lineage <= 17; lineage++)
            for (long seed : new long[]{1L, 42L, -7_000_000_001L}) {
                CreatureMesh m = new CreatureMesh(new Morphology(seed, lineage));
                String at = "lineage " + lineage + " seed " + seed;
                assertEquals(-1, m.joints.get(0).parent, at);
                for (int j = 1; j < m.joints.size(); j++)
                    assertTrue(m.joints.get(j).parent >= 0 && m.joints.get(j).parent < j, at + " joint " + j);
                assertTrue(m.faceCount() > 0, at);
            }
    }
}
