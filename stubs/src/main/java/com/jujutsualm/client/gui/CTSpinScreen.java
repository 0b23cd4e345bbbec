/* Stand-in for ALM's spin screen: the wheel turns for 40 ticks, then the result (the newest spin-history record)
 * zooms in over 10 ticks. One spin in four (a stand-in value) first stops on a decoy for 20 ticks: the fakeout. */
package com.jujutsualm.client.gui;

import java.util.List;

import com.jujutsualm.network.SpinHistorySyncPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CTSpinScreen extends Screen {
    private static final int SPIN_TICKS = 40, FAKEOUT_TICKS = 20;
    private float resultZoom;
    private boolean isFakeout = Math.random() < 0.25;
    private int tickCounter;
    private final int decoy = 1 + (int) (Math.random() * 45);

    public CTSpinScreen() { super(Component.m_237113_("Technique Spin")); }

    @Override
    public void m_86600_() {
        tickCounter++;
        if (isFakeout && tickCounter == SPIN_TICKS + FAKEOUT_TICKS) {
            isFakeout = false;
            resultZoom = 0;
        } else if (tickCounter > SPIN_TICKS) resultZoom = Math.min(1, resultZoom + 0.1F);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280137_(f_96547_, tickCounter <= SPIN_TICKS ? "Spinning..." : "Result", f_96543_ / 2, 20, 0xFFFFFFFF);
        drawRarityLegend(g, 8, f_96544_ - 70, 110, 62);
        if (resultZoom > 0) drawResultReveal(g, f_96543_ / 2, 60);
    }

    private void drawRarityLegend(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x, y, x + w, y + h, 0xCC000000);
        g.m_280056_(f_96547_, "Rarities", x + 4, y + 4, 0xFFFFFFFF, false);
    }

    private void drawResultReveal(GuiGraphics g, int centerX, int y) {
        List<SpinHistorySyncPacket.Record> history = SpinHistorySyncPacket.received();
        if (history.isEmpty()) return;
        SpinHistorySyncPacket.Record result = history.get(history.size() - 1);
        g.m_280137_(f_96547_, isFakeout ? "Technique " + decoy : result.techniqueName, centerX, y, 0xFFFFD700);
        if (result.sixEyes && !isFakeout) g.m_280137_(f_96547_, "Six Eyes", centerX, y + 14, 0xFF66CCFF);
    }
}
