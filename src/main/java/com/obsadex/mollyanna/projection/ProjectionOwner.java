package com.obsadex.mollyanna.projection;

import java.util.Optional;
import java.util.UUID;

/** A Projection Sorcery entity as ProjectionOwnerMixin makes it: its published owner and its two flags. */
public interface ProjectionOwner {
    /** True while the owner is published. */
    boolean jslop$hologram();

    /** The owner, while they are in the entity's level and have Mollyanna. */
    Optional<UUID> jslop$projectionOwner();

    /**
     * True between AlternateProjection's tick and the entity's next base tick.
     */
    boolean jslop$hiddenAlternateFrame();

    /** Lasts until the entity's next base tick. */
    void jslop$setHiddenAlternateFrame(boolean hidden);
}
