/*
 * Shortens long technique names in the spin history list and shows the full name on hover. Each
 * frame the head hook of m_88315_ clears the hover text. Around each drawRow call, the name on the
 * record is swapped for a shortened one and then put back. The tail hook of m_88315_ then draws
 * any hovered full name as a tooltip.
 */
package dev.raldator.mixin;

import com.jujutsualm.network.SpinHistorySyncPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.jujutsualm.client.gui.SpinHistoryScreen", remap = false)
public abstract class AlmHistoryScreenMixin extends Screen {
    /**
     * The row's unshortened name, held between the head and return hooks of one drawRow call.
     */
    @Unique
    private String jt$full;
    /**
     * Full name of the row under the cursor in the current frame, or null when no trait row is
     * hovered.
     */
    @Unique
    private String jt$hover;

    protected AlmHistoryScreenMixin(Component component) {
        super(component);
    }

    @Inject(method = "m_88315_", at = @At("HEAD"), remap = false)
    private void clear(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo info) {
        jt$hover = null;
    }

    @Inject(method = "drawRow", at = @At("HEAD"), remap = false)
    private void row(GuiGraphics graphics, SpinHistorySyncPacket.Record record, int x, int y, int width,
                     boolean selected, int mouseX, int mouseY, CallbackInfo info) {
        jt$full = record.techniqueName;
        // Rows without the trait suffix are left untouched, and they never set a hover.
        if (jt$full == null || !jt$full.contains(" [Traits: ")) return;
        // The hit box is 20 pixels tall, with the top edge counted and the bottom excluded, and
        // includes both horizontal edges.
        if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY < y + 20) {
            jt$hover = jt$full;
        }
        String spin = record.spinType == null ? "Regular" : record.spinType;
        // Room left after 30 pixels, the spin label and 60 more for six eyes, never under 24.
        // Example: width 200 and a spin label measuring 40 with six eyes give 200 - 30 - 40 - 60 =
        // 70.
        int maxWidth = Math.max(24, width - 30 - f_96547_.m_92895_(spin) - (record.sixEyes ? 60 : 0));
        String display = jt$full;
        if (f_96547_.m_92895_(display) > maxWidth) {
            // The trait list is dropped first, then characters are cut from the end until the text
            // plus ... fits, keeping at least one character.
            display = jt$full.substring(0, jt$full.indexOf(" [Traits: ")) + " [Traits: hover]";
            while (display.length() > 1 && f_96547_.m_92895_(display + "...") > maxWidth) {
                display = display.substring(0, display.length() - 1);
            }
            display += "...";
        }
        // The record is changed in place so drawRow paints the short form; restore puts the full
        // name back.
        record.techniqueName = display;
    }

    @Inject(method = "drawRow", at = @At("RETURN"), remap = false)
    private void restore(GuiGraphics graphics, SpinHistorySyncPacket.Record record, int x, int y, int width,
                         boolean selected, int mouseX, int mouseY, CallbackInfo info) {
        record.techniqueName = jt$full;
    }

    @Inject(method = "m_88315_", at = @At("TAIL"), remap = false)
    private void tooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo info) {
        if (jt$hover != null) graphics.m_280557_(f_96547_, Component.m_237113_(jt$hover), mouseX, mouseY);
    }
}
