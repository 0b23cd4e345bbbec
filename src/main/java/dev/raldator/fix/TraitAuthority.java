package dev.raldator.fix;

import dev.raldator.CustomTrait;
import dev.raldator.Trait;

import net.minecraft.world.entity.Entity;

/** Keeps what depends on a player's traits in step with every trait write. */
public final class TraitAuthority {
    private TraitAuthority() {}

    /** Every write, on either side. A trait that is lost runs its commands again when it is next gained. */
    public static void written(Entity e, Trait t, boolean on) {
        if (!on) e.getPersistentData().m_128473_(CustomTrait.RAN + t.id);
    }
}
