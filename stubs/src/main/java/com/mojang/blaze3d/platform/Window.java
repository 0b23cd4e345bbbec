/* Stand-in for Mojang's Window: the game window, as big as the GUI (GUI scale 1). */
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

public class Window {
    public int m_85441_() { return Minecraft.WIDTH; }
    public int m_85442_() { return Minecraft.HEIGHT; }
    /**
     * Always 1 here, while Mojang's follows the GUI scale option and the window size.
     */
    public double m_85449_() { return 1; }
}
