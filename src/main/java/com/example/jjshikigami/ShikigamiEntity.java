/*
 * Implements a player-bound companion mob whose stats, size and abilities come from a Traits value
 * derived from synced integers (seed, technique, power, level, design). The integers are filled
 * from the owner's bond data when the mob is configured and are kept in sync and saved to NBT.
 * Each server tick, it checks that the owner and bond still match, charges the owner's cursed
 * energy as upkeep every 20 ticks, self-heals, and runs the ability logic. The mob leaves through
 * dismiss() or death, and each of these records a rest on the owner's bond at most once.
 */
package com.example.jjshikigami;

import dev.raldator.ShikiHooks;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ShikigamiEntity extends PathfinderMob {

    /**
     * Synced keys read by the trait logic; any change to SEED, TECH, POWER, LEVEL or DESIGN clears
     * the traits field and refreshes the size in m_7350_.
     */
    public static final EntityDataAccessor<Integer> SEED = SynchedEntityData.m_135353_(ShikigamiEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> TECH = SynchedEntityData.m_135353_(ShikigamiEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> POWER = SynchedEntityData.m_135353_(ShikigamiEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> LEVEL = SynchedEntityData.m_135353_(ShikigamiEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(ShikigamiEntity.class, EntityDataSerializers.f_135041_);
    public static final EntityDataAccessor<Integer> DESIGN = SynchedEntityData.m_135353_(ShikigamiEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Set to null whenever the synced inputs change or traits are reapplied.
     */
    public Traits traits;
    /**
     * Guards CompanionBond.rest so that death and dismissal together record it only once per
     * entity.
     */
    public boolean recoveryRecorded;
    /**
     * regenWait counts down after a healing run ends; regenTicks counts eligible ticks before a
     * run starts and the length of a run once it is active.
     */
    public int regenWait, regenTicks;
    /**
     * Has no initializer, so the true written by m_8097_ during the superclass constructor is
     * kept.
     */
    public boolean dataReady;

    public ShikigamiEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        f_21364_ = 0;
    }

    /**
     * Of these bases, health 20, damage 3, speed 0.30 and armor 0 are the ones that applyTraits
     * later overwrites with trait values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.30D).m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 0.0D).m_22268_(Attributes.f_22278_, 0.3D);
    }

    /**
     * Defaults are POWER 100, DESIGN 100 and LEVEL 1. Setting dataReady here lets m_6972_ read
     * traits only once the keys exist.
     */
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(SEED, 0);
        f_19804_.m_135372_(TECH, 0);
        f_19804_.m_135372_(POWER, 100);
        f_19804_.m_135372_(LEVEL, 1);
        f_19804_.m_135372_(OWNER, Optional.empty());
        f_19804_.m_135372_(DESIGN, 100);
        dataReady = true;
    }

    public void configure(Player owner, int tech) {
        dev.raldator.fix.CompanionFix.configure(this, owner, tech);
    }

    public boolean ready() {
        return dataReady;
    }

    public Traits traits() {
        return dev.raldator.fix.CompanionFix.traits(this);
    }

    /**
     * Clears the traits field before reading traits(), so nothing held from earlier data is used,
     * then writes the four trait stats as attribute bases and refreshes dimensions.
     */
    public void applyTraits() {
        traits = null;
        Traits t = traits();
        m_21051_(Attributes.f_22276_).m_22100_(t.maxHealth);
        m_21051_(Attributes.f_22281_).m_22100_(t.damage);
        m_21051_(Attributes.f_22279_).m_22100_(t.speed);
        m_21051_(Attributes.f_22284_).m_22100_(t.armor);
        m_6210_();
    }

    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (key == SEED || key == TECH || key == POWER || key == LEVEL || key == DESIGN) {
            traits = null;
            m_6210_();
        }
    }

    /**
     * Before data is defined, the size is a fixed 1.0 by 1.2. After that, the morphology size is
     * scaled, e.g. width 0.8 with visualScale 1.5 gives 1.2.
     */
    public EntityDimensions m_6972_(Pose pose) {
        if (!dataReady) return EntityDimensions.m_20395_(1.0F, 1.2F);
        Traits t = traits();
        return EntityDimensions.m_20395_(t.morphology.width * t.visualScale, t.morphology.height * t.visualScale);
    }

    public @Nullable UUID ownerId() {
        return f_19804_.m_135370_(OWNER).orElse(null);
    }

    public @Nullable Player owner() {
        UUID id = ownerId();
        if (id == null) return null;
        // On the server, the owner is looked up in the server's player list by UUID; on the
        // client, the level's players are used instead.
        return m_20194_() != null ? m_20194_().m_6846_().m_11259_(id) : m_9236_().m_46003_(id);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Lower numbers win. Defending the owner outranks retaliation, and retaliation outranks
     * hunting any Monster, since that predicate accepts every candidate.
     */
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new LeapAtTargetGoal(this, 0.45F));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        f_21345_.m_25352_(3, new FollowOwnerGoal());
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21346_.m_25352_(1, new DefendOwnerGoal(true));
        f_21346_.m_25352_(2, new DefendOwnerGoal(false));
        f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false,
                e -> true));
    }

    public void m_8107_() {
        super.m_8107_();
        // The client side only spawns ambient particles, on about one tick in four, and skips all
        // owner and upkeep logic.
        if (m_9236_().f_46443_) {
            if (f_19796_.m_188503_(4) == 0)
                m_9236_().m_7106_(ParticleTypes.f_123762_, m_20208_(0.6), m_20187_(), m_20262_(0.6), 0, 0.02D, 0);
            return;
        }
        Player owner = owner();
        if (owner != null && !ShikigamiSkill.allowed(owner)) {
            dismiss();
            return;
        }
        // A missing, dead or other-dimension owner dismisses the mob only after 40 ticks of age,
        // which gives the owner lookup time after spawn or load.
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != m_9236_()) {
            if (f_19797_ > 40) dismiss();
            return;
        }
        CompoundTag bond = CompanionBond.get(owner);
        // If the owner's bond no longer matches, or names another active UUID, the mob is
        // discarded directly and no rest is recorded.
        if (!CompanionBond.matches(owner, this) || (bond.m_128403_("active") && !bond.m_128342_("active").equals(m_20148_()))) {
            m_146870_();
            return;
        }
        // Once a second, upkeep is taken from the owner's cursed energy, e.g. 500 CE with upkeep
        // 30 leaves 470. Energy below the upkeep dismisses the mob.
        if (f_19797_ % 20 == 0 && JJVars.loaded()) {
            refreshOwnerPower(owner);
            double ce = JJVars.currentCE(owner);
            if (ce < traits().upkeep) {
                dismiss();
                return;
            }
            JJVars.setNum(owner, "PlayerCursePower", ce - traits().upkeep);
            m_5634_(ShikiHooks.regen(m_21233_(), ShikiHooks.gradeOf(owner)));
        }
        if (abilityCooldown > 0) abilityCooldown--;
        tickRikaRegeneration();
        tickAbilities(owner);
    }

    public void refreshOwnerPower(Player owner) {
        dev.raldator.fix.CompanionFix.refresh(this, owner);
    }

    /**
     * Scales damage after the superclass reduction by the trait multiplier, e.g. 10 with a
     * multiplier of 0.5 gives 5. Damage carrying either of the two checked tags skips the scaling.
     */
    protected float m_6515_(DamageSource source, float amount) {
        float reduced = super.m_6515_(source, amount);
        if (source.m_269533_(DamageTypeTags.f_268630_) || source.m_269533_(DamageTypeTags.f_268437_)) return reduced;
        return (float) (reduced * traits().damageTakenMultiplier);
    }

    /**
     * Uses hysteresis: it starts beyond 6 blocks (36 squared), keeps going while beyond 3 blocks
     * (9 squared) and the path is unfinished, and teleports beyond 30 blocks (900 squared).
     */
    private class FollowOwnerGoal extends Goal {
        FollowOwnerGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }
        public boolean m_8036_() {
            Player owner = owner();
            return owner != null && m_20280_(owner) > 36.0D;
        }
        public boolean m_8045_() {
            Player owner = owner();
            return owner != null && m_20280_(owner) > 9.0D && !m_21573_().m_26571_();
        }

        public void m_8037_() {
            Player owner = owner();
            if (owner == null) return;
            if (m_20280_(owner) > 900.0D)
                m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            else m_21573_().m_5624_(owner, 1.3D);
        }
    }

    /**
     * When ownerWasHurt is true it targets whoever last hurt the owner; otherwise it targets
     * whatever the owner last hit. The candidate is stored in pick so that m_8056_ can use it.
     */
    private class DefendOwnerGoal extends TargetGoal {
        private final boolean ownerWasHurt;
        private LivingEntity pick;

        DefendOwnerGoal(boolean ownerWasHurt) {
            super(ShikigamiEntity.this, false);
            this.ownerWasHurt = ownerWasHurt;
            m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        public boolean m_8036_() {
            Player owner = owner();
            if (owner == null) return false;
            pick = ownerWasHurt ? owner.m_21188_() : owner.m_21214_();
            return pick != null && pick != ShikigamiEntity.this && m_26150_(pick, TargetingConditions.f_26872_);
        }

        public void m_8056_() {
            ShikigamiEntity.this.m_6710_(pick);
            super.m_8056_();
        }
    }

    private void tickAbilities(Player owner) { dev.raldator.fix.CompanionFix.abilities(this, owner); }

    public boolean m_7327_(Entity target) { return dev.raldator.fix.CompanionFix.melee(this, target); }

    /**
     * Damage whose source entity is the owner is refused outright, so the owner cannot hurt the
     * companion.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        Player owner = owner();
        if (owner != null && source.m_7639_() == owner) return false;
        return super.m_6469_(source, amount);
    }

    public int bondSeed() { return f_19804_.m_135370_(SEED); }

    /**
     * Only on the server and only once the mob is dead or dying, the rest is recorded with true;
     * dismiss() records it with false.
     */
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!m_9236_().f_46443_ && m_21224_() && !recoveryRecorded) {
            Player owner = owner();
            if (owner != null) CompanionBond.rest(owner, this, true);
            recoveryRecorded = true;
        }
    }

    /**
     * Self-heals by triggering the reverse cursed technique procedure. It is safe to heal with no
     * target, with the target at least 8 blocks away (64 squared), or at half health or less.
     */
    public void tickRikaRegeneration() {
        if (!m_6084_()) return;
        MobEffect reverse = JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get();
        boolean needs = m_21223_() < m_21233_();
        boolean safe = (m_5448_() == null) || (m_20280_(m_5448_()) >= 64.0D) || (m_21223_() <= m_21233_() * 0.5F);
        // A run lasts at most 150 ticks when max health is 800 or more, otherwise 50; e.g. max
        // health 1000 gives 150.
        int cap = m_21233_() >= 800.0F ? 150 : 50;
        if (m_21023_(reverse)) {
            // A run ends when health is full, when it stops being safe, or when the cap is
            // reached. It then clears PRESS_M and waits 100 ticks before another run.
            if (!needs || !safe || (++regenTicks >= cap)) {
                m_21195_(reverse);
                getPersistentData().m_128379_("PRESS_M", false);
                regenWait = 100;
                regenTicks = 0;
            }
        } else if (needs && safe && ++regenTicks > 100 && regenWait <= 0) {
            getPersistentData().m_128379_("CursedSpirit", true);
            KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(this);
            regenTicks = 0;
        }
        if (regenWait > 0) regenWait--;
    }

    public void dismiss() {
        if (!m_9236_().f_46443_ && !recoveryRecorded) {
            Player owner = owner();
            if (owner != null) CompanionBond.rest(owner, this, false);
            recoveryRecorded = true;
        }
        if (m_9236_() instanceof ServerLevel s)
            s.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 0.5, m_20189_(), 20, 0.4, 0.4, 0.4, 0.02D);
        m_146870_();
    }

    public boolean m_6785_(double distance) { return false; }
    public boolean m_21532_() { return true; }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Seed", f_19804_.m_135370_(SEED));
        tag.m_128405_("Tech", f_19804_.m_135370_(TECH));
        tag.m_128405_("DesignPower", f_19804_.m_135370_(DESIGN));
        tag.m_128405_("Power", f_19804_.m_135370_(POWER));
        tag.m_128405_("Lvl", f_19804_.m_135370_(LEVEL));
        UUID o = ownerId();
        if (o != null) tag.m_128362_("Owner", o);
    }

    /**
     * A tag without DesignPower takes DESIGN from Power. Traits are applied before the superclass
     * load so the saved health fits the trait maximum, and again afterwards to restore trait bases
     * over any attributes that were loaded.
     */
    public void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(SEED, tag.m_128451_("Seed"));
        f_19804_.m_135381_(TECH, tag.m_128451_("Tech"));
        f_19804_.m_135381_(DESIGN, tag.m_128441_("DesignPower") ? tag.m_128451_("DesignPower") : tag.m_128451_("Power"));
        f_19804_.m_135381_(POWER, tag.m_128451_("Power"));
        f_19804_.m_135381_(LEVEL, tag.m_128451_("Lvl"));
        if (tag.m_128403_("Owner")) f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
        applyTraits();
        super.m_7378_(tag);
        applyTraits();
    }

    /**
     * Copies the bond's seed, tech, power and level. POWER is the owner's max CE clamped to at
     * least 1, e.g. 0 becomes 1. Traits are applied before setting health, so a bond health of 0.5
     * with max 40 gives 20.
     */
    public void jtOriginal$configure(Player owner, int tech) {
        f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        CompoundTag bond = CompanionBond.ensure(owner);
        f_19804_.m_135381_(SEED, bond.m_128451_("seed"));
        f_19804_.m_135381_(TECH, bond.m_128451_("tech"));
        f_19804_.m_135381_(DESIGN, bond.m_128451_("power"));
        f_19804_.m_135381_(LEVEL, bond.m_128451_("level"));
        f_19804_.m_135381_(POWER, (int) Math.min(Integer.MAX_VALUE, Math.max(1.0D, JJVars.maxCE(owner))));
        applyTraits();
        m_21153_((float) (m_21233_() * bond.m_128459_("health")));
    }

    public void jtOriginal$tickAbilities(Player owner) {
        LivingEntity target = m_5448_();
        Traits t = traits();
        // Runs on the server only, since m_8107_ returns on the client before the ability step.
        // The checks run in order, and at most one ability fires per call.
        if (target == null || !target.m_6084_() || abilityCooldown > 0) return;
        double distSq = m_20280_(target);
        ServerLevel level = (ServerLevel) m_9236_();
        // The bolt fires between 3 and 20 blocks away. It draws 13 particles along the eye line
        // and deals 80% of trait damage.
        if (t.has(Traits.Ability.CURSED_BOLT) && distSq > 9.0D && distSq < 400.0D) {
            Vec3 dir = target.m_146892_().m_82546_(m_146892_()).m_82541_();
            for (int i = 1; i < 14; i++) {
                Vec3 p = m_146892_().m_82549_(dir.m_82490_(i));
                level.m_8767_(ParticleTypes.f_123745_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            }
            target.m_6469_(m_269291_().m_269333_(this), (float) (t.damage * 0.8));
            abilityCooldown = 16;
            return;
        }
        // The dash fires between 4 and 12 blocks away. It sets a 2.1 horizontal and 0.25 upward
        // velocity and marks motion so that it is sent to clients.
        if (t.has(Traits.Ability.BITE_DASH) && distSq > 16.0D && distSq < 144.0D) {
            Vec3 dash = target.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(2.1D);
            m_20334_(dash.f_82479_, 0.25D, dash.f_82481_);
            f_19812_ = true;
            abilityCooldown = 20;
            return;
        }
        // The shockwave fires within 4 blocks. It hits everything in a box grown by 4 except this
        // mob, the owner and other companions, deals 60% damage and knocks targets back. The
        // cooldown is set even with no hits.
        if (t.has(Traits.Ability.SHOCKWAVE) && distSq < 16.0D) {
            level.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 0.2, m_20189_(), 1, 0, 0, 0, 0);
            List<LivingEntity> hits = m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(4.0D),
                    e -> e != this && e != owner && !(e instanceof ShikigamiEntity));
            for (LivingEntity hit : hits) {
                hit.m_6469_(m_269291_().m_269333_(this), (float) (t.damage * 0.6));
                hit.m_147240_(3.0D, m_20185_() - hit.m_20185_(), m_20189_() - hit.m_20189_());
            }
            abilityCooldown = 26;
        }
    }

    /**
     * Successful melee hits with LIFESTEAL heal a quarter of trait damage, e.g. damage 8 heals 2.
     */
    public boolean jtOriginal$m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && traits().has(Traits.Ability.LIFESTEAL)) m_5634_((float) (traits().damage * 0.25));
        return hit;
    }

    public long jtCacheRevision;
    public long jtAppliedRevision;
    public float jtAppliedMax;
    /**
     * The number of ticks before another ability may fire; m_8107_ lowers it by one each server
     * tick.
     */
    public int abilityCooldown;

}
