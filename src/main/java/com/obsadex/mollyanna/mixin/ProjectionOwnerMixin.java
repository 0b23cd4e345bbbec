/*
 * Adds three synched values to the jujutsucraft projection entity: an optional owner UUID, a
 * hologram flag and a hidden-frame flag. The accessors are created once, by the first instance,
 * and every instance registers defaults for them after its m_8097_ runs. On the server, each
 * m_6075_ call recomputes the owner and hologram from the entity's OWNER_UUID persistent string
 * and resets the hidden frame to false. The ProjectionOwner getters read these values on either
 * side.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.projection.ProjectionOwner;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Synchronizes the projection owner and its hologram and hidden-frame flags to clients. */
@Mixin(targets = "net.mcreator.jujutsucraft.entity.EntityProjectionSorceryEntity", remap = false)
public abstract class ProjectionOwnerMixin implements ProjectionOwner {
    /**
     * Shared by every instance of the target class and null until the first instance runs
     * jslop$defineOwner, so the getters below cannot be used before that.
     */
    @Unique private static EntityDataAccessor<Optional<UUID>> jslop$owner;
    @Unique private static EntityDataAccessor<Boolean> jslop$hiddenFrame;
    @Unique private static EntityDataAccessor<Boolean> jslop$hologram;

    @Shadow public abstract void setTexture(String texture);

    @Inject(method = "m_8097_", at = @At("TAIL"), remap = false)
    private void jslop$defineOwner(CallbackInfo info) {
        Entity self = (Entity) (Object) this;

        // Locking on ProjectionOwner.class makes the null check and the three accessor creations
        // one step, so two instances built on different threads cannot create the accessors twice.
        synchronized (ProjectionOwner.class) {
            if (jslop$owner == null) {
                // The accessors are keyed to self.getClass(), the runtime class of the first
                // instance; the owner accessor carries an Optional<UUID> and the other two carry
                // booleans.
                jslop$owner = SynchedEntityData.m_135353_(self.getClass(), EntityDataSerializers.f_135041_);
                jslop$hologram = SynchedEntityData.m_135353_(self.getClass(), EntityDataSerializers.f_135035_);
                jslop$hiddenFrame = SynchedEntityData.m_135353_(self.getClass(), EntityDataSerializers.f_135035_);
            }

            // Registers defaults on this instance (no owner, both flags false); unlike accessor
            // creation, this runs for every instance.
            self.m_20088_().m_135372_(jslop$owner, Optional.empty());
            self.m_20088_().m_135372_(jslop$hiddenFrame, false);
            self.m_20088_().m_135372_(jslop$hologram, false);
        }
    }

    @Inject(method = "m_6075_", at = @At("HEAD"), remap = false)
    private void jslop$syncOwner(CallbackInfo info) {
        Entity self = (Entity) (Object) this;

        // Only the server recomputes the values; when the level's f_46443_ flag is set, the
        // synched values are left as last received.
        if (self.m_9236_().f_46443_) {
            return;
        }

        // These defaults are published when OWNER_UUID does not parse or when the looked-up owner
        // fails Mollyanna.has.
        Optional<UUID> owner = Optional.empty();
        boolean hologram = false;

        try {
            // A stored string that is not a UUID makes fromString throw IllegalArgumentException,
            // which is caught below, so the defaults are still written.
            UUID id = UUID.fromString(self.getPersistentData().m_128461_("OWNER_UUID"));

            // Owner and hologram are set together, so the hologram flag is true exactly when an
            // owner is published.
            if (Mollyanna.has(self.m_9236_().m_46003_(id))) {
                owner = Optional.of(id);
                hologram = true;
            }
        } catch (IllegalArgumentException ignored) {}

        self.m_20088_().m_135381_(jslop$owner, owner);
        self.m_20088_().m_135381_(jslop$hologram, hologram);
        self.m_20088_().m_135381_(jslop$hiddenFrame, false);
    }

    @Override
    public boolean jslop$hologram() {
        return ((Entity) (Object) this).m_20088_().m_135370_(jslop$hologram);
    }

    @Override
    public Optional<UUID> jslop$projectionOwner() {
        return ((Entity) (Object) this).m_20088_().m_135370_(jslop$owner);
    }

    @Override
    public boolean jslop$hiddenAlternateFrame() {
        return ((Entity) (Object) this).m_20088_().m_135370_(jslop$hiddenFrame);
    }

    /**
     * Whatever is set here is overwritten with false by the next server-side jslop$syncOwner.
     */
    @Override
    public void jslop$setHiddenAlternateFrame(boolean hidden) {
        ((Entity) (Object) this).m_20088_().m_135381_(jslop$hiddenFrame, hidden);
    }
}
