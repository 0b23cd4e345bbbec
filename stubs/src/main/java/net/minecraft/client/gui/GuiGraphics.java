/* Stand-in for Minecraft's GuiGraphics: nothing is drawn; the strings (at their screen position) and the filled
 * boxes asked for are recorded, so a frame can be printed as text, and its buffers count the vertices of each render type. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(int x, int y, String text) {}

    private final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();
    public int fills;
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

    public PoseStack m_280168_() { return pose; }
    public int m_280182_() { return Minecraft.WIDTH; }
    public int m_280206_() { return Minecraft.HEIGHT; }
    public MultiBufferSource.BufferSource m_280091_() { return buffers; }
    public void m_280262_() { buffers.m_109911_(); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.apply(x, y);
        texts.add(new Text(Math.round(at.x), Math.round(at.y), text));
        // The shadow flag is ignored here; Minecraft returns one pixel more when the text has a
        // shadow.
        return x + font.m_92895_(text);
    }


    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** A tooltip: its text beside the mouse, as Minecraft places it. */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        m_280509_(mouseX + 8, mouseY - 16, mouseX + 16 + font.m_92895_(text.getString()), mouseY - 4, 0xF0100010);
        m_280056_(font, text.getString(), mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
    }

}
