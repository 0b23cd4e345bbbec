/* Stand-in for Minecraft's LightTexture: packs block and sky light into one int. */
package net.minecraft.client.renderer;

public class LightTexture {
    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }
}
