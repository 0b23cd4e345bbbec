/* Stand-in for ALM's spin-history screen: one 300 px row per record the client received, newest last. */
package com.jujutsualm.client.gui;

import com.jujutsualm.network.SpinHistorySyncPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SpinHistoryScreen extends Screen {
    public SpinHistoryScreen() { super(Component.m_237113_("Spin History")); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280056_(f_96547_, "Spin History", 20, 10, 0xFFFFFFFF, false);
        int y = 30;
        for (SpinHistorySyncPacket.Record r : SpinHistorySyncPacket.received()) {
            drawRow(g, r, 20, y, 300, mouseY >= y && mouseY < y + 20, mouseX, mouseY);
            y += 22;
        }
    }

    private void drawRow(GuiGraphics g, SpinHistorySyncPacket.Record record, int x, int y, int width, boolean selected, int mouseX, int mouseY) {
        String spin = record.spinType == null ? "Regular" : record.spinType;
        g.m_280509_(x, y, x + width, y + 20, selected ? 0x80FFFFFF : 0x80000000);
        g.m_280056_(f_96547_, record.techniqueName, x + 4, y + 6, 0xFFFFFFFF, false);
        int right = x + width - 4 - (record.sixEyes ? 60 : 0);
        g.m_280056_(f_96547_, spin, right - f_96547_.m_92895_(spin), y + 6, 0xFFAAAAAA, false);
        if (record.sixEyes) g.m_280056_(f_96547_, "Six Eyes", x + width - 56, y + 6, 0xFF66CCFF, false);
    }
}
