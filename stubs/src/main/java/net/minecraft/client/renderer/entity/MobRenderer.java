/* Stand-in for Minecraft's MobRenderer: a living entity renderer for mobs. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends LivingEntityRenderer<T, M> {
    /**
     * Draws no leash, unlike Minecraft.
     */
    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadow) { super(context, model, shadow); }
}
