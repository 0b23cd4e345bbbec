package com.obsadex.mollyanna.gui;

import com.obsadex.mollyanna.client.defense.DefenseFx;

import net.minecraft.client.gui.GuiGraphics;

/** Drawing of technique sigils. */
public final class TechniqueSigilArt {
    private TechniqueSigilArt() {}

    /** A line of the given width from (x0, y0) to (x1, y1), blended over what is there (not additive). */
    public static void stroke(GuiGraphics g, double x0, double y0, double x1, double y1, double width, int argb) {
        double len = Math.hypot(x1 - x0, y1 - y0);
        // A zero-length line has no direction, and returning here avoids dividing by zero.
        if (len == 0) return;
        // The normal scaled to half the width: a line from (0, 0) to (10, 0) of width 4 gives (0,
        // 2).
        double nx = (y0 - y1) / len * width / 2, ny = (x1 - x0) / len * width / 2;
        // Two triangles together cover the rectangle.
        DefenseFx.poly(g, argb, x0 - nx, y0 - ny, x1 - nx, y1 - ny, x1 + nx, y1 + ny);
        DefenseFx.poly(g, argb, x0 - nx, y0 - ny, x1 + nx, y1 + ny, x0 + nx, y0 + ny);
    }
}
