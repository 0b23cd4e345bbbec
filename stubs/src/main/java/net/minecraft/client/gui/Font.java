/* Stand-in for Minecraft's Font: glyphs are not drawn, every character counts 6 pixels wide (the usual width). */
package net.minecraft.client.gui;

public class Font {

    public int m_92895_(String text) { return text == null ? 0 : text.length() * 6; }
}
