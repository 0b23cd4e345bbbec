package dev.raldator.fix;

import dev.raldator.CustomTrait;
import dev.raldator.ServerEvents;
import dev.raldator.ShikiHooks;
import dev.raldator.Trait;
import dev.raldator.TraitConfig;
import dev.raldator.TraitData;
import dev.raldator.TraitNet;
import dev.raldator.TraitValues;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Keeps a player's traits in step with their technique, their sorcerer grade and every trait write. */
public final class TraitAuthority {
    /**
     * Drop chance in % for a trait set to "Same as Six Eyes" when no spin screen supplies Six Eyes'
     * chance (the add-on's client config does, for its spin screen).
     */
    public static final double SIX_EYES_CHANCE = 1.0;
    private static final String GRADE = "jt_grade";

    private TraitAuthority() {}

    /** Every write, on either side. A trait that is lost runs its commands again when it is next gained. */
    public static void written(Entity e, Trait t, boolean on) {
        // Clearing the ran marker lets the trait's commands run again on the next gain.
        if (!on) e.getPersistentData().m_128473_(CustomTrait.RAN + t.id);
    }

    /**
     * A technique other than the one acknowledged last (or a pending reroll) rolls every trait anew by its
     * drop chance, once; then the technique is acknowledged. The first technique seen is only recorded, as
     * is having none.
     */
    public static void observeTechnique(Player player, JujutsucraftModVariables.PlayerVariables vars, CompoundTag data) {
        String previous = data.m_128461_(ServerEvents.LAST_CT);
        // The key pairs both techniques, such as "5:0"; "0:0" means no technique.
        String current = (long) vars.PlayerCurseTechnique + ":" + (long) vars.PlayerCurseTechnique2;
        boolean reroll = data.m_128471_(ServerEvents.REROLL);
        // An unchanged technique with no reroll pending does nothing.
        if (!reroll && previous.equals(current)) return;
        // An empty previous key is the first technique seen, so it is only recorded, like having
        // no technique.
        if (!previous.isEmpty() && !current.equals("0:0")) roll(player, SIX_EYES_CHANCE);
        // Every path that gets past the checks above is acknowledged, so a change rolls only once.
        ServerEvents.acknowledgeTechnique(player);
    }

    /** Every trait anew by its drop chance; sixEyes (%) stands for "Same as Six Eyes". */
    public static void roll(Player player, double sixEyes) {
        for (Trait t : Trait.values()) {
            // The draw is scaled to 0–100 and compared with the chance in %, so 1.0 gains the
            // trait on draws under 1.
            boolean rolled = player.m_9236_().m_213780_().m_188500_() * 100 < TraitConfig.chancePercent(t, sixEyes);
            // A trait that keeps its state is neither written nor announced.
            if (rolled == TraitData.has(player, t)) continue;
            TraitData.set(player, t, rolled);
            if (rolled) TraitData.grantEffect(player, t, true);
            player.m_5661_(Component.m_237113_((rolled ? "New trait: " : "Lost trait: ") + t.display), false);
        }
    }

    /** Every second: when the sorcerer grade changed, the player's client is sent the values again for the new page. */
    public static void reconcile(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        CompoundTag data = sp.getPersistentData();
        int grade = ShikiHooks.gradeOf(sp);
        boolean known = data.m_128441_(GRADE);
        // A known grade that has not changed sends nothing.
        if (known && data.m_128451_(GRADE) == grade) return;
        data.m_128405_(GRADE, grade);
        // The first grade seen was sent with the values at login.
        if (known) TraitNet.sendValues(sp, TraitValues.snapshot(), false);
    }

    /** A sorcerer grade was awarded or revoked: the next reconcile sends the values again. */
    public static void advancementChanged(ServerPlayer player, Advancement advancement) {
        // -1 keeps the key present and forces a mismatch on the next reconcile, for any grade
        // other than -1.
        if (advancement.m_138327_().m_135815_().startsWith("sorcerer_grade")) player.getPersistentData().m_128405_(GRADE, -1);
    }
}
