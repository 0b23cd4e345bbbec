/*
 * A mob that carries one boolean flag in its synced entity data, so clients see it too, and also
 * writes it to its saved tag under MaximumSpeed. The flag is registered at false when the entity
 * defines its data. Loading a saved entity replaces it with the stored value, and maximumSpeed
 * reads the synced copy on either side.
 */
package com.obsadex.mollyanna;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** The Mollyanna NPC: a mob in the player model. Its maximum-speed flag is synced to clients and saved with it. */
public class MollyannaNpc extends Mob {
    private static final EntityDataAccessor<Boolean> MAXIMUM_SPEED = SynchedEntityData.m_135353_(MollyannaNpc.class, EntityDataSerializers.f_135035_);

    public MollyannaNpc(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(MAXIMUM_SPEED, false);
    }

    public boolean maximumSpeed() {
        return f_19804_.m_135370_(MAXIMUM_SPEED);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("MaximumSpeed", maximumSpeed());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without MaximumSpeed reads as false, so the flag keeps its default.
        f_19804_.m_135381_(MAXIMUM_SPEED, tag.m_128471_("MaximumSpeed"));
    }
}
