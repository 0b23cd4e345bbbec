package dev.raldator.fix;

import dev.raldator.Trait;
import dev.raldator.client.ClientTraitState;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

/** What this client knows of a player's traits (the synced trait bits), asked by a trait's effect. */
public final class TraitVisualState {
    private TraitVisualState() {}

    public static boolean has(LivingEntity player, MobEffect effect) {
        // The first trait that uses this effect answers; an effect no trait uses gives false.
        for (Trait t : Trait.values()) if (t.effect.get() == effect) return ClientTraitState.has(player, t);
        return false;
    }
}
