package dev.raldator.fix;

import dev.raldator.BlackFlashChain;
import dev.raldator.TraitData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Called with the Black Flash procedure's Math.random() roll (patched in by TraitsMixinPlugin). */
public final class BlackFlashRoll {
    private BlackFlashRoll() {}

    /**
     * A hit inside an open chain window is a Black Flash (0 passes any chance). Otherwise the roll
     * shrinks by the Black Flash rate bonus, so a chance p becomes p x (1 + bonus): +50% turns 1% into 1.5%.
     */
    public static double adjust(double roll, Entity entity) {
        // Only a server player can be in a chain window; any other entity always takes the scaled
        // roll.
        if (entity instanceof ServerPlayer player && BlackFlashChain.hit(player)) return 0;
        // With no bonus the roll is unchanged; a bonus of 1 halves every roll.
        return roll / (1 + TraitData.bfBonus(entity));
    }
}
