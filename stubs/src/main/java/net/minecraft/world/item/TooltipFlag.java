/* Stand-in for Minecraft's TooltipFlag. */
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;  // normal
    TooltipFlag f_256730_ = () -> true;   // advanced

    boolean m_7050_();
}
