package dev.raldator.fix;

import com.example.jjshikigami.JJVars;
import com.example.jjshikigami.ShikigamiEntity;
import com.example.jjshikigami.Traits;

import dev.raldator.ShikiHooks;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * The shikigami under the trait editor's Shikigami settings: its health, damage, speed and cursed energy drain are
 * scaled by the settings for its owner's sorcerer grade.
 */
public final class CompanionFix {
    private CompanionFix() {}

    public static void configure(ShikigamiEntity e, Player owner, int tech) {
        e.jtOriginal$configure(owner, tech);
    }

    /**
     * The body, size and abilities come from the bond's power (DESIGN), the stats from the owner's current power
     * (POWER). Cached until a synched value changes (the entity drops its cache) or the settings change (revision).
     * The first call comes from LivingEntity's constructor, as ready() is already true there: the synched values are
     * still their defaults and there is no owner (grade 0), and the first change of a value drops what was cached.
     */
    public static Traits traits(ShikigamiEntity e) {
        // A cached set is reused only while the settings revision matches, because
        // GradeValues.changed bumps it on every table edit.
        if (e.traits != null && e.jtCacheRevision == GradeValues.revision()) return e.traits;
        SynchedEntityData d = e.m_20088_();
        int level = d.m_135370_(ShikigamiEntity.LEVEL);
        // The body comes from the seed, technique, design and level; the stats are then grown to
        // the current power.
        Traits t = new Traits(d.m_135370_(ShikigamiEntity.SEED), d.m_135370_(ShikigamiEntity.TECH), d.m_135370_(ShikigamiEntity.DESIGN), level);
        t.grow(d.m_135370_(ShikigamiEntity.POWER), level);
        // With no owner this is grade 0, so the scaled stats follow the grade 0 settings.
        int grade = ShikiHooks.gradeOf(e.owner());
        t.maxHealth = ShikiHooks.scale(t.maxHealth, grade, ShikiHooks.S_HEALTH);
        t.damage = ShikiHooks.scale(t.damage, grade, ShikiHooks.S_DAMAGE);
        t.speed = ShikiHooks.scale(t.speed, grade, ShikiHooks.S_SPEED);
        t.upkeep = ShikiHooks.scale(t.upkeep, grade, ShikiHooks.S_DRAIN);
        e.traits = t;
        // The revision is stored after the cache is filled, so the next call can return this set.
        e.jtCacheRevision = GradeValues.revision();
        return t;
    }

    /** Every second: the owner's current max cursed energy becomes the power, and the stats are applied again. */
    public static void refresh(ShikigamiEntity e, Player owner) {
        // The power is clamped before the int cast: 0 CE gives 1, and 3e9 gives 2147483647.
        e.m_20088_().m_135381_(ShikigamiEntity.POWER, (int) Math.min(Integer.MAX_VALUE, Math.max(1.0D, JJVars.maxCE(owner))));
        e.applyTraits();
    }

    public static void abilities(ShikigamiEntity e, Player owner) {
        e.jtOriginal$tickAbilities(owner);
    }

    public static boolean melee(ShikigamiEntity e, Entity target) {
        return e.jtOriginal$m_7327_(target);
    }
}
