/* Stand-in for Minecraft's WalkAnimationState: a living entity's limb swing position and speed (the stand-in's straight
 * moves leave both at rest). */
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public float m_267711_(float partialTick) { return speedOld + partialTick * (speed - speedOld); }
    public float m_267590_(float partialTick) { return position - speed * (1 - partialTick); }
}
