/* Stand-in for Forge's EntityAttributeCreationEvent: a mod supplies its entity types' base attributes. */
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    /**
     * Overwrites any attributes the type had; Forge's put throws for a type that already has
     * defaults.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { type.attributes = supplier.values; }
}
