/* Stand-in for Minecraft's DamageSource: a damage type and the entity that caused it. */
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity entity;

    public DamageSource(DamageType type, Entity entity) { this.type = type; this.entity = entity; }

    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    public Entity m_7639_() { return entity; }
}
