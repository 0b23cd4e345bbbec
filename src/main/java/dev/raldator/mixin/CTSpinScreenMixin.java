/*
 * Draws two trait overlays on the technique spin screen. After the rarity legend, a panel in the
 * lower right lists each trait's chance, computed by TraitConfig from the client's six eyes
 * chance. After the result reveal, a banner is drawn for each trait the local player holds
 * according to TraitVisualState. Both use the screen's shadowed tick counter to pulse the trait
 * colours.
 */
package dev.raldator.mixin;

import com.jujutsualm.client.ClientCTConfig;

import dev.raldator.Trait;
import dev.raldator.TraitConfig;
import dev.raldator.fix.TraitVisualState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.jujutsualm.client.gui.CTSpinScreen", remap = false)
public abstract class CTSpinScreenMixin extends Screen {
    /**
     * Shadowed state of the spin screen: the zoom and fakeout flag decide whether banners show,
     * and the tick counter drives both pulses.
     */
    @Shadow(remap = false) private float resultZoom;
    @Shadow(remap = false) private boolean isFakeout;
    @Shadow(remap = false) private int tickCounter;

    protected CTSpinScreenMixin(Component component) {
        super(component);
    }

    /**
     * Whole values print with no decimals and others with one, so 5.0 becomes 5% and 12.5 becomes
     * 12.5%.
     */
    private static String percent(double value) {
        return value == (long) value ? (long) value + "%" : String.format("%.1f%%", value);
    }

    /**
     * With require = 0, a missing legend method only drops the panel instead of failing to load.
     */
    @Inject(method = "drawRarityLegend(Lnet/minecraft/client/gui/GuiGraphics;IIII)V",
            at = @At("TAIL"), remap = false, require = 0)
    private void jt$panel(GuiGraphics graphics, int x, int y, int w, int h, CallbackInfo info) {
        Trait[] traits = Trait.values();
        int width = 124;
        // The panel is 124 pixels wide and sits 8 pixels in from f_96543_; the bottom is 6 pixels
        // above f_96544_.
        int left = this.f_96543_ - width - 8;
        // A 14 pixel header, 12 pixels per trait and 4 of padding; with 10 traits the panel is 138
        // tall.
        int height = 14 + traits.length * 12 + 4;
        int top = this.f_96544_ - height - 6;
        double sixEyesChance = ClientCTConfig.getSixEyesChance();

        // The backdrop starts 2 pixels left of and above the text origin. The second fill with the
        // same corners stops at top, which gives a 2 pixel strip above the header.
        graphics.m_280509_(left - 2, top - 2, left + width, top + height, 0xCC1A1A2E);
        graphics.m_280509_(left - 2, top - 2, left + width, top, 0xFF6B21A8);
        graphics.m_280056_(this.f_96547_, "Traits:", left, top, 0xFFFFFFFF, false);

        // The pulse swings between 0.70 and 1.00 times the base colour.
        float pulse = (float) Math.sin(this.tickCounter * 0.12) * 0.15F + 0.85F;
        int lineY = 14;
        for (Trait trait : traits) {
            double chance = TraitConfig.chancePercent(trait, sixEyesChance);
            // Each channel is scaled and truncated. A colour of 0xFF8000 at pulse 0.7 gives red
            // 178, green 89 and blue 0.
            int red = (int) (((trait.color >> 16) & 0xFF) * pulse);
            int green = (int) (((trait.color >> 8) & 0xFF) * pulse);
            int blue = (int) ((trait.color & 0xFF) * pulse);
            graphics.m_280056_(this.f_96547_, trait.shortName + ": " + percent(chance), left, top + lineY,
                    0xFF000000 | (red << 16) | (green << 8) | blue, false);
            lineY += 12;
        }
    }

    @Inject(method = "drawResultReveal(Lnet/minecraft/client/gui/GuiGraphics;II)V",
            at = @At("TAIL"), remap = false, require = 0)
    private void jt$banners(GuiGraphics graphics, int centerX, int y, CallbackInfo info) {
        Minecraft client = Minecraft.m_91087_();
        // Banners wait until f_91074_ exists, the result is not a fakeout and the zoom has reached
        // half.
        if (client.f_91074_ == null || this.isFakeout || this.resultZoom < 0.5F) return;
        float flash = (float) Math.sin(this.tickCounter * 0.15) * 0.5F + 0.5F;
        // The first banner sits 94 pixels below y, and each further held trait goes 18 pixels
        // lower.
        int bannerY = y + 94;
        for (Trait trait : Trait.values()) {
            if (!TraitVisualState.has(client.f_91074_, trait.effect.get())) continue;
            // The flash runs 0 to 1, so the colour scale runs from 0.75 to 1.0.
            float scale = 0.75F + flash * 0.25F;
            int red = (int) (((trait.color >> 16) & 0xFF) * scale);
            int green = (int) (((trait.color >> 8) & 0xFF) * scale);
            int blue = (int) ((trait.color & 0xFF) * scale);
            int bright = 0xFF000000 | (red << 16) | (green << 8) | blue;
            String text = "\u2726 " + trait.display.toUpperCase() + " \u2726";
            // Half the text width plus 10 pixels of padding on each side.
            int half = this.f_96547_.m_92895_(text) / 2 + 10;
            // A 16 pixel dark box from 3 pixels above bannerY, with 1 pixel lines in the trait
            // colour along its top and bottom edges.
            graphics.m_280509_(centerX - half, bannerY - 3, centerX + half, bannerY + 13, 0xC0101018);
            graphics.m_280509_(centerX - half, bannerY - 3, centerX + half, bannerY - 2, bright);
            graphics.m_280509_(centerX - half, bannerY + 12, centerX + half, bannerY + 13, bright);
            graphics.m_280137_(this.f_96547_, text, centerX, bannerY + 1, bright);
            bannerY += 18;
        }
    }
}
