/*
 * Implements a client-side editor for per-trait stat values and for each trait's name and command
 * list, all held in local working copies until saved. The constructor copies the flat server
 * snapshot into a trait-by-stat grid and splits each stored command string into rows. Every frame
 * and every input event first runs layout(), which derives all geometry from one fitted scale.
 * Clicks, scrolls and keys then route by priority: the strip, an open stat edit, the custom panel,
 * tabs, footer buttons, and finally the stat cells. save() flattens the grid back, joins the
 * commands and sends everything through TraitNet.sendEdit in one call.
 */
package dev.raldator.client;

import dev.raldator.Stat;
import dev.raldator.Trait;
import dev.raldator.TraitValues;
import dev.raldator.fix.ShikiPreview;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Editor for the per-trait stat values and the custom trait's name and commands.
 * Values are edited locally and sent to the server on save.
 */
public class TraitEditorScreen extends Screen {
    /**
     * Colors are ARGB; BG's 0xF2 alpha leaves the page slightly see-through, while the others are
     * fully opaque.
     */
    private static final int BG = 0xF2101018, PANEL = 0xFF16161F, BORDER = 0xFF30303F;
    private static final int TEXT = 0xFFE8E8F0, DIM = 0xFF8A8A9C, GOLD = 0xFFFFC857;
    private static final int GREEN = 0xFF4CD27A, RED = 0xFFE5534B, FIELD = 0xFF0C0C12;
    /**
     * GLFW key codes, cached so the key handlers can compare against short names.
     */
    private static final int KEY_ENTER = org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER, KEY_KP_ENTER = org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER,
        KEY_BACKSPACE = org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE, KEY_ESCAPE = org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;

    /**
     * Cached enum arrays, so an ordinal is used directly as an index into work and cmds.
     */
    private final Trait[] traits = Trait.values();
    private final Stat[] stats = Stat.values();
    /**
     * Working grid: one row per trait, one column per stat, edited in place and compared to the
     * snapshot only by isDirty().
     */
    private final double[][] work = new double[traits.length][Stat.values().length];
    /**
     * Ordinal of the trait whose tab is open; it indexes traits, work and cmds.
     */
    private int selected = 0;
    /**
     * Stat index whose numeric box is being typed into, or -1 when none; editText holds the
     * uncommitted characters.
     */
    private int editing = -1;
    private String editText = "";
    /**
     * Footer message shown only when there are no unsaved changes; every edit path here resets it
     * to empty.
     */
    private String status = "";

    /**
     * Geometry in design units, rewritten by layout() and read by every hit test and draw call, so
     * layout() must run before either.
     */
    private int px, py, pw, ph, tabX, tabY, tabW, tabH, rx, rw, cellW, cellH, rowsY, footY;
    /**
     * Selection made in the button strip: ids below 100 set page, ids of 100 and above set sub;
     * both are passed to ShikiUi to choose visible cells.
     */
    private int page, sub;
    /** Scale that fits the fixed page into the window; never above 1 and never below 0.3. */
    private float uiScale = 1f;
    /**
     * Cleared for good once scaling the pose fails, after which layout() keeps the scale at 1.
     */
    private boolean scaleOk = true;
    /** Lines used by the info strip and the trait description. */
    private int infoLines = 1, descLines = 1, rowsBottom;
    /** Name of the custom trait being edited. */
    private String workName = dev.raldator.CustomTrait.name();
    /**
     * One editable command list per trait, kept as separate rows and only joined into a single
     * string for comparison and saving.
     */
    private final java.util.List<java.util.List<String>> cmds = new java.util.ArrayList<>();
    /**
     * tedit is 0 for no text field, 1 for the name, 2 for the command row at tidx; cscroll is the
     * first visible command row.
     */
    private int tidx = 0, cscroll = 0, tedit = 0;
    /**
     * Field text captured when editing starts, restored by Escape.
     */
    private String tbackup = "";
    /**
     * Hover help for the custom panel, cleared and rebuilt on every frame.
     */
    private String hint = "";

    /**
     * Loads both the command lists and the stat grid from their stored forms, so the screen opens
     * with no unsaved changes.
     */
    public TraitEditorScreen() {
        super(Component.m_237113_("RaldaTor"));
        // When commands are not editable each trait still gets an empty list, so
        // cmds.get(selected) always works.
        for (int i = 0; i < Trait.values().length; i++) {
            cmds.add(dev.raldator.CustomTrait.editable
                ? split(dev.raldator.CustomTrait.command(i)) : new java.util.ArrayList<>());
        }
        // The snapshot is flat and row-major with Stat.COUNT slots per trait; the loop below
        // expands it into work.
        double[] snapshot = TraitValues.snapshot();
        for (Trait trait : traits) {
            for (Stat stat : stats) {
                // Row-major flattening: with Stat.COUNT = 152, trait 2 and stat 3 read slot 307.
                work[trait.ordinal()][stat.ordinal()] = snapshot[trait.ordinal() * Stat.COUNT + stat.ordinal()];
            }
        }
    }

    /**
     * Recomputes everything from scratch with no cached state, so a resized window takes effect on
     * the next frame or event.
     */
    private void layout() {
        float s = 1f;
        if (scaleOk) {
            // The page is designed at 440 by 262 units plus a 4-unit margin each side; e.g.
            // f_96543_ = 300 and f_96544_ = 500 give min(292/440, 492/262) = 0.66.
            s = Math.min(1f, Math.min((f_96543_ - 8) / 440f, (f_96544_ - 8) / 262f));
            if (s < 0.3f) {
                s = 0.3f;
            }
        }
        uiScale = s;
        // Under the pose matrix one design unit is s pixels, so the screen holds 1/s of
        // them; every size below is derived from this instead of the window.
        int gw = s >= 1f ? f_96543_ : (int) (f_96543_ / s);
        int gh = s >= 1f ? f_96544_ : (int) (f_96544_ / s);
        // Continuing that example, gw = (int)(300 / 0.66) = 452, so pw = min(444, 470) = 444 and
        // px = 4; the panel never exceeds 470 by 300.
        pw = Math.min(gw - 8, 470);
        ph = Math.min(gh - 8, 300);
        px = (gw - pw) / 2;
        py = (gh - ph) / 2;
        tabX = px + 8;
        tabY = py + 32;
        tabW = 112;
        footY = py + ph - 22;
        // Tab height fits every trait between the header and the footer, 14 to 24 px.
        tabH = Math.max(14, Math.min(24, (footY - 15 - tabY) / traits.length));
        // The right column starts 12 units past the tabs and stops 8 units short of the panel
        // edge.
        rx = tabX + tabW + 12;
        rw = px + pw - 8 - rx;
        // Two stat columns split the width with a 10-unit gutter, matching the cellW + 10 step in
        // cellX().
        cellW = (rw - 10) / 2;
        // ShikiUi.shift(selected) moves the rows down by a per-trait amount before the line-count
        // decision is made.
        int top = py + 68 + ShikiUi.shift(selected);
        // Two-line description and info strips when six rows of 28 px still fit.
        boolean two = (footY - 14 - top) / 6 >= 28;
        descLines = two ? 2 : 1;
        infoLines = two ? 2 : 1;
        ShikiUi.dy = two ? 10 : 0;
        rowsY = top + ShikiUi.dy;
        // Rows end above the info strip, which takes 10 units per line plus 4 units of spacing.
        rowsBottom = footY - 4 - 10 * infoLines;
        // Six rows share the space, each clamped to 22..30 units; e.g. 150 units gives 25.
        cellH = Math.max(22, Math.min(30, (rowsBottom - rowsY) / 6));
    }

    /** Converts a point from the real window back into the page's design units. */
    private double ux(double value) {
        // The pose is scaled by uiScale, so dividing maps a mouse position into the same units as
        // the layout; at 0.5, pixel 200 becomes unit 400.
        return value / uiScale;
    }

    /** Index of the last space before which the text still fits the width; the full
     *  length if the whole text fits or no such space exists. */
    private int splitAt(String text, int width) {
        // Fast path: text that already fits is never wrapped.
        if (f_96547_.m_92895_(text) <= width) {
            return text.length();
        }
        int space = -1;
        // Scanning starts at index 1, so a leading space is never a break point; the first
        // overflowing prefix ends the scan.
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                continue;
            }
            if (f_96547_.m_92895_(text.substring(0, i)) > width) {
                break;
            }
            space = i;
        }
        // For "alpha beta gamma" where "alpha beta" fits but "alpha beta gamma" does not, this
        // returns the index of the space before "gamma".
        return space < 0 ? text.length() : space;
    }

    private int cellX(int index) {
        // ShikiUi decides each stat's column and row for the current trait, page and sub; this
        // only turns them into coordinates.
        return rx + ShikiUi.col(index, selected, page, sub) * (cellW + 10);
    }

    private int cellY(int index) {
        return rowsY + ShikiUi.row(index, selected, page, sub) * cellH;
    }

    private boolean in(double mx, double my, int x, int y, int w, int h) {
        // Half-open on the right and bottom, so two boxes that touch never both claim the same
        // point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private boolean toggle(int stat) {
        return stats[stat].kind == Stat.Kind.TOGGLE;
    }

    /** The steppers sit at the cell's left and right edges. */
    private int minusX(int stat) {
        return cellX(stat);
    }

    private int plusX(int stat) {
        // Both steppers are 14 units wide; boxX and boxW leave 16 units on each side of numeric
        // boxes for them, a 2-unit gap.
        return cellX(stat) + cellW - 14;
    }

    /**
     * Toggle cells have no steppers, so their box spans the whole cell.
     */
    private int boxX(int stat) {
        return cellX(stat) + (toggle(stat) ? 0 : 16);
    }

    private int boxW(int stat) {
        return toggle(stat) ? cellW : cellW - 32;
    }

    /** The controls sit below the cell's label. */
    private int ctrlY(int stat) {
        // The label takes 9 units, and taller cells add up to 3 more: cellH 22 gives +9, cellH 30
        // gives 9 + 8/3 = +11.
        return cellY(stat) + 9 + Math.min(3, (cellH - 22) / 3);
    }

    /**
     * Returns the first visible stat whose cell contains the point, or -1; hidden stats are
     * skipped even if their computed cell overlaps.
     */
    private int cellAt(double mx, double my) {
        for (int stat = 0; stat < stats.length; stat++) {
            if (!vis(stat)) {
                continue;
            }
            // Height cellH - 1 leaves a one-unit dead line between stacked rows.
            if (in(mx, my, cellX(stat), cellY(stat), cellW, cellH - 1)) {
                return stat;
            }
        }
        return -1;
    }

    /**
     * Compares the working values with a fresh snapshot, not the one taken at open, so values
     * saved by other means count as clean.
     */
    private boolean isDirty() {
        double[] current = TraitValues.snapshot();
        for (Trait trait : traits) {
            for (Stat stat : stats) {
                // A 1e-9 tolerance keeps tiny floating-point differences from parse and adjust
                // from showing as unsaved.
                if (Math.abs(work[trait.ordinal()][stat.ordinal()]
                    - current[trait.ordinal() * Stat.COUNT + stat.ordinal()]) > 1.0e-9) {
                    return true;
                }
            }
        }
        // The name is compared after sanitizing, so input that sanitizes to the stored name is not
        // a change.
        return !dev.raldator.CustomTrait.sanitizeName(workName).equals(dev.raldator.CustomTrait.name())
            || cmdDirty();
    }

    /** Compared on the normalized joined form against the stored one. */
    private boolean cmdDirty() {
        // Without edit rights the lists are empty and never saved, so they are never reported as
        // changed.
        if (!dev.raldator.CustomTrait.editable) {
            return false;
        }
        for (int t = 0; t < traits.length; t++) {
            if (!joined(t).equals(dev.raldator.CustomTrait.command(t))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drives the gold star on a tab: a renamed custom trait, any non-empty command, or any stat
     * off its default.
     */
    private boolean traitModified(Trait trait) {
        if (trait == Trait.CUSTOM
            && !dev.raldator.CustomTrait.sanitizeName(workName).equals("Custom Trait")) {
            return true;
        }
        return !joined(trait.ordinal()).isEmpty() || statsModified(trait);
    }

    /**
     * Measured against the trait's defaults, not the saved values, so a saved but non-default
     * trait still shows as modified.
     */
    private boolean statsModified(Trait trait) {
        for (Stat stat : stats) {
            if (Math.abs(work[trait.ordinal()][stat.ordinal()] - trait.def(stat)) > 1.0e-9) {
                return true;
            }
        }
        return false;
    }

    private void text(GuiGraphics g, String value, int x, int y, int color) {
        g.m_280056_(f_96547_, value, x, y, color, false);
    }

    /**
     * Drops one character at a time until the text plus "..." fits, keeping at least one character
     * even if that still overflows.
     */
    private String fit(String value, int width) {
        if (f_96547_.m_92895_(value) <= width) {
            return value;
        }
        String s = value;
        // Linear trimming re-measures each step, which is acceptable for short labels; tail() uses
        // a binary search instead.
        while (s.length() > 1 && f_96547_.m_92895_(s + "...") > width) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "...";
    }

    /**
     * Forces full alpha, since trait colors are stored as plain RGB.
     */
    private static int rgb(int color) {
        return 0xFF000000 | color;
    }

    /** Linear blend between two RGB colors, returned fully opaque. */
    private static int blend(int a, int b, float t) {
        // t weights the first color: blend(c, black, 0.30f) keeps 30% of each channel, so 0x4C
        // becomes (int)(76 * 0.30) = 22.
        int r = (int) (((a >> 16) & 0xFF) * t + ((b >> 16) & 0xFF) * (1 - t));
        int gr = (int) (((a >> 8) & 0xFF) * t + ((b >> 8) & 0xFF) * (1 - t));
        int bl = (int) (((a) & 0xFF) * t + ((b) & 0xFF) * (1 - t));
        return 0xFF000000 | (r << 16) | (gr << 8) | bl;
    }

    private void button(GuiGraphics g, int x, int y, int w, int h, String label, int color, boolean hot) {
        // The body is darker when idle (30% color) and lighter when hovered (55%), with a one-unit
        // line in the full color on top.
        g.m_280509_(x, y, x + w, y + h, hot ? blend(color, 0xFF000000, 0.55f) : blend(color, 0xFF000000, 0.30f));
        g.m_280509_(x, y, x + w, y + 1, color);
        g.m_280137_(f_96547_, fit(label, w - 4), x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
    }

    private int btnX(int index) {
        // Buttons are laid out right to left, 72 wide with a 6-unit gap: if px + pw is 480, index
        // 0 starts at 398 and index 1 at 320.
        return px + pw - 10 - 72 - index * 78;
    }

    private boolean overBtn(double mx, double my, int index) {
        return in(mx, my, btnX(index), footY, 72, 16);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Layout runs before any drawing, so geometry always matches the current window and
        // selected trait.
        layout();
        m_280273_(g);
        boolean pushed = false;
        // Scaling applies only when the page does not fit; at 1 nothing is pushed, and the pop at
        // the end is skipped as well.
        if (uiScale < 1f) {
            // Scale the pose; if that fails, fall back to the unscaled layout for good.
            try {
                g.m_280168_().m_85836_();
                pushed = true;
                g.m_280168_().m_85841_(uiScale, uiScale, 1.0f);
            } catch (Throwable t) {
                if (pushed) {
                    try {
                        g.m_280168_().m_85849_();
                    } catch (Throwable ignored) { }
                }
                pushed = false;
                scaleOk = false;
                layout();
            }
        }
        // The mouse is converted once into design units so every hover test below compares like
        // with like.
        int mx = (int) Math.floor(ux(mouseX));
        int my = (int) Math.floor(ux(mouseY));
        Trait trait = traits[selected];
        int accent = rgb(trait.color);

        g.m_280509_(px - 1, py - 1, px + pw + 1, py + ph + 1, BORDER);
        g.m_280509_(px, py, px + pw, py + ph, BG);
        g.m_280509_(px, py, px + pw, py + 24, PANEL);
        g.m_280509_(px, py + 24, px + pw, py + 25, accent);
        text(g, "RaldaTor", px + 10, py + 4, GOLD);
        text(g, "Values for this world / server", px + 10, py + 13, DIM);
        // Checked every frame, which takes a fresh snapshot and joins every command list.
        boolean dirty = isDirty();
        // Unsaved changes take priority over any status message.
        String state = dirty ? "Unsaved changes" : status.isEmpty() ? "No changes" : status;
        text(g, state, px + pw - 10 - f_96547_.m_92895_(state), py + 8, dirty ? GOLD : DIM);

        // Tabs stack by ordinal with a 2-unit gap; the selected one gets a tinted fill and a
        // 3-unit color bar on its left edge.
        for (Trait t : traits) {
            int y = tabY + t.ordinal() * tabH;
            boolean on = t.ordinal() == selected;
            boolean hov = in(mx, my, tabX, y, tabW, tabH - 2);
            int c = rgb(t.color);
            g.m_280509_(tabX, y, tabX + tabW, y + tabH - 2, on ? blend(c, BG, 0.28f) : hov ? 0xFF1E1E2A : PANEL);
            if (on) {
                g.m_280509_(tabX, y, tabX + 3, y + tabH - 2, c);
            }
            g.m_280509_(tabX + 8, y + (tabH - 2) / 2 - 2, tabX + 12, y + (tabH - 2) / 2 + 2, c);
            text(g, fit(shortOf(t), tabW - 30), tabX + 17, y + (tabH - 2 - 8) / 2,
                on ? 0xFFFFFFFF : TEXT);
            // The star uses the same test as the default comparison, not the save state.
            if (traitModified(t)) {
                text(g, "*", tabX + tabW - 9, y + (tabH - 2 - 8) / 2, GOLD);
            }
        }

        text(g, fit(nameOf(trait), rw), rx, tabY - 1, accent);
        // Wrap the description onto a second line when the layout has room for it.
        int descSplit = splitAt(trait.description, rw);
        if (descLines >= 2 && descSplit < trait.description.length()) {
            text(g, trait.description.substring(0, descSplit), rx, tabY + 10, DIM);
            // Trimmed so the wrapped line does not open with the space it broke on.
            text(g, fit(trait.description.substring(descSplit).trim(), rw), rx, tabY + 20, DIM);
        } else {
            text(g, fit(trait.description, rw), rx, tabY + 10, DIM);
        }

        drawStrip(g, mx, my);

        // Cleared before the panel draws, so a hint never stays on screen after the mouse leaves
        // its field.
        hint = "";
        if (customPanel()) {
            drawCustomPanel(g, mx, my, accent);
        }

        // The hovered cell is found once and shared by label highlighting and the info strip
        // below.
        int hovered = cellAt(mx, my);
        for (int stat = 0; stat < stats.length; stat++) {
            if (!vis(stat)) {
                continue;
            }
            Stat s = stats[stat];
            double v = work[selected][stat];
            // Modified here means different from the trait default, which tints the border and the
            // value gold.
            boolean modified = Math.abs(v - trait.def(s)) > 1.0e-9;
            int x = cellX(stat);
            int y = cellY(stat);

            String name = ShikiPreview.label(s, work[selected]);
            text(g, fit(name, cellW), x, y, hovered == stat ? 0xFFFFFFFF : DIM);

            boolean edit = editing == stat;
            int fx = boxX(stat), fy = ctrlY(stat), fw = boxW(stat);
            // Steppers are drawn only for non-toggle stats, matching the click handling, which
            // only tests them for those stats.
            if (!toggle(stat)) {
                boolean nHot = in(mx, my, minusX(stat), fy, 14, 12);
                boolean pHot = in(mx, my, plusX(stat), fy, 14, 12);
                g.m_280509_(minusX(stat), fy, minusX(stat) + 14, fy + 12, nHot ? blend(accent, FIELD, 0.5f) : PANEL);
                g.m_280137_(f_96547_, "-", minusX(stat) + 7, fy + 2, TEXT);
                g.m_280509_(plusX(stat), fy, plusX(stat) + 14, fy + 12, pHot ? blend(accent, FIELD, 0.5f) : PANEL);
                g.m_280137_(f_96547_, "+", plusX(stat) + 7, fy + 2, TEXT);
            }
            boolean boxHot = in(mx, my, fx, fy, fw, 12);
            g.m_280509_(fx, fy, fx + fw, fy + 12, edit ? 0xFF1A1A2A : boxHot ? 0xFF14141E : FIELD);
            int border = edit ? accent : modified ? blend(GOLD, FIELD, 0.5f) : BORDER;
            g.m_280509_(fx, fy, fx + fw, fy + 1, border);
            g.m_280509_(fx, fy + 11, fx + fw, fy + 12, border);
            g.m_280509_(fx, fy, fx + 1, fy + 12, border);
            g.m_280509_(fx + fw - 1, fy, fx + fw, fy + 12, border);
            String value;
            int color;
            if (edit) {
                value = editText;
                color = 0xFFFFFFFF;
            } else {
                // Toggles are green when on; changed values are gold.
                value = ShikiPreview.format(s, v, work[selected]);
                if (toggle(stat)) {
                    // Toggle values are treated as on from 0.5 upward.
                    color = v >= 0.5 ? GREEN : DIM;
                } else {
                    color = modified ? GOLD : TEXT;
                }
            }
            if (edit) {
                String shown = fit(value, fw - 12);
                // The text is centered with 6 units reserved for the caret, so the caret never
                // pushes the text off-center.
                int tx = fx + (fw - f_96547_.m_92895_(shown) - 6) / 2;
                text(g, shown, tx, fy + 2, color);
                // The caret is visible for 400 ms, then hidden for 400 ms, based on wall-clock
                // time.
                if (System.currentTimeMillis() / 400 % 2 == 0) {
                    text(g, "_", tx + f_96547_.m_92895_(shown), fy + 2, color);
                }
            } else {
                g.m_280137_(f_96547_, fit(value, fw - 4), fx + fw / 2, fy + 2, color);
            }
        }

        // The info strip sits just above the footer: one or two lines of 10 units each.
        int iy = footY - 2 - 10 * infoLines;
        int iw = pw - 20;
        if (customPanel()) {
            text(g,
                fit(hint.isEmpty() ? "Click a field to type. Enter confirms, Esc cancels, right-click resets." : hint, iw),
                px + 10, iy + 10 * (infoLines - 1), DIM);
        } else if (hovered >= 0) {
            Stat s = stats[hovered];
            // The default value is formatted with the current row as context, the same way the
            // cell formats its own value.
            String baseline = "  (default " + ShikiPreview.format(s, trait.def(s), work[selected]) + ")";
            int bw = f_96547_.m_92895_(baseline);
            if (infoLines >= 2) {
                int cut = splitAt(s.description, iw);
                text(g, s.description.substring(0, cut), px + 10, iy, DIM);
                String tail = s.description.substring(cut).trim();
                text(g, fit(tail, iw - bw), px + 10, iy + 10, DIM);
                // The default sits right after the shortened tail, capped so it always starts
                // within the strip width iw.
                text(g, baseline, px + 10 + Math.min(iw - bw, f_96547_.m_92895_(fit(tail, iw - bw))), iy + 10, GOLD);
            } else {
                String desc = fit(s.description, iw - bw);
                text(g, desc, px + 10, iy, DIM);
                text(g, baseline, px + 10 + f_96547_.m_92895_(desc), iy, GOLD);
            }
        } else {
            text(g, fit("Click: type | Right-click: Base/default | Scroll: adjust", iw), px + 10, iy + 10 * (infoLines - 1), DIM);
        }

        // Indices 0..3 here must match the overBtn() indices used in the click handler.
        button(g, btnX(0), footY, 72, 16, "Save", GREEN, overBtn(mx, my, 0));
        button(g, btnX(1), footY, 72, 16, "Reset trait", GOLD, overBtn(mx, my, 1));
        button(g, btnX(2), footY, 72, 16, "Reset all", GOLD, overBtn(mx, my, 2));
        button(g, btnX(3), footY, 72, 16, "Cancel", RED, overBtn(mx, my, 3));
        // The hint is shortened to the space left of the Cancel button.
        text(g, fit("Esc closes without saving", btnX(3) - px - 18), px + 10, footY + 4, DIM);

        // Three summary lines below the fourth row of cells.
        int room = rowsBottom - rowsY - cellH * 4 + 13;
        // Each summary line is picked by ShikiPreview for the current selection, using room as its
        // space budget.
        text(g, fit(ShikiPreview.summaryFit(selected, sub, page, 0, room), rw), rx, rowsY + cellH * 4 + 1, DIM);
        text(g, fit(ShikiPreview.summaryFit(selected, sub, page, 1, room), rw), rx, rowsY + cellH * 4 + 11, DIM);
        text(g, fit(ShikiPreview.summaryFit(selected, sub, page, 2, room), rw), rx, rowsY + cellH * 4 + 21, DIM);
        // Pops only what this frame pushed, so the pose stack is balanced even after a failed
        // scale.
        if (pushed) {
            g.m_280168_().m_85849_();
        }
    }

    private boolean customPanel() {
        return ShikiUi.panel(selected, sub);
    }

    private java.util.List<String> cmdList() {
        return cmds.get(selected);
    }

    /** Non-empty commands joined with " ;; " and sanitized. */
    private String joined(int trait) {
        // Blank or whitespace-only rows are dropped, so an empty row never adds a stray separator.
        StringBuilder builder = new StringBuilder();
        for (String command : cmds.get(trait)) {
            String clean = command.trim();
            if (clean.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(" ;; ");
            }
            builder.append(clean);
        }
        // The result is the form compared by cmdDirty() and sent on save.
        return dev.raldator.CustomTrait.sanitizeCommand(builder.toString());
    }

    /**
     * The inverse of joined(): splits on ";;" and trims, so " ;; " round-trips; blank parts and
     * null input give fewer rows or none.
     */
    private static java.util.List<String> split(String command) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (command == null) {
            return out;
        }
        // textAppend() rejects ';' in commands, so a typed command can never create an extra split
        // point.
        for (String part : command.split(";;")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private String nameOf(Trait trait) {
        return trait == Trait.CUSTOM ? dev.raldator.CustomTrait.sanitizeName(workName) : trait.display;
    }

    private String shortOf(Trait trait) {
        if (trait != Trait.CUSTOM) {
            return trait.shortName;
        }
        String name = dev.raldator.CustomTrait.sanitizeName(workName);
        // The tab shows at most 14 characters, trimmed so a cut never ends on a space.
        return name.length() > 14 ? name.substring(0, 14).trim() : name;
    }

    private int nameBoxY() {
        return rowsY + 10;
    }

    private int listTop() {
        // The custom trait leaves 44 units above its commands for the name label and box; other
        // traits need only the 10-unit list heading.
        return rowsY + (selected == Trait.CUSTOM.ordinal() ? 44 : 10);
    }

    private int cap() {
        // Each command row takes 17 units (a 14-unit field plus 3 of gap), and 18 units are held
        // back for the add button; e.g. 120 units gives (120 - 18) / 17 = 6 rows, never fewer than
        // 1.
        return Math.max(1, (rowsBottom - listTop() - 18) / 17);
    }

    private int firstRow() {
        // Clamps cscroll into [0, size - cap] as a side effect, so scroll and add can move it
        // freely; e.g. 9 commands with cap 6 allow 0..3.
        int scroll = cmdList().size() - cap();
        cscroll = Math.max(0, Math.min(cscroll, Math.max(0, scroll)));
        return cscroll;
    }

    private int shownRows() {
        return Math.min(cap(), cmdList().size() - firstRow());
    }

    private int addY() {
        // At least one row of space is kept, so the add button sits below the "(no commands yet)"
        // line when the list is empty.
        return listTop() + Math.max(1, shownRows()) * 17 + 1;
    }

    /** Hit test for the custom panel: 1 name, 2 add, 100+ command row, 300+ its remove
     *  button, 0 nothing. */
    private int fieldAt(double mx, double my) {
        // The name box is checked first and exists only on the custom trait, even when commands
        // are locked.
        if (selected == Trait.CUSTOM.ordinal() && in(mx, my, rx, nameBoxY(), rw, 14)) {
            return 1;
        }
        if (!dev.raldator.CustomTrait.editable) {
            return 0;
        }
        // Codes carry the absolute list index (first + i), not the visible row, so scrolling does
        // not change which command they mean.
        int first = firstRow();
        for (int i = 0; i < shownRows(); i++) {
            int y = listTop() + i * 17;
            if (in(mx, my, rx, y, rw - 18, 14)) {
                return 100 + first + i;
            }
            if (in(mx, my, rx + rw - 14, y, 14, 14)) {
                return 300 + first + i;
            }
        }
        // The add button is hit-testable only below 16 commands, the same limit the panel uses to
        // show "Limit reached".
        if (cmdList().size() < 16 && in(mx, my, rx, addY(), 120, 14)) {
            return 2;
        }
        return 0;
    }

    /** Value tail of a field, which is where the caret and end of input live. */
    private String tail(String value, int width) {
        // Binary search for the smallest start index whose "..." + suffix fits the width, keeping
        // the end of the text visible.
        int lo = 0, hi = value.length();
        if (f_96547_.m_92895_(value) <= width) {
            return value;
        }
        // Fits are monotonic in the start index: a later start is never wider, which is what makes
        // bisection valid.
        while (lo < hi) {
            int mid = (lo + hi) / 2;
            if (f_96547_.m_92895_("..." + value.substring(mid)) > width) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        // For a value that fits only from index 20 on, this returns "..." plus
        // value.substring(20).
        return "..." + value.substring(lo);
    }

    private void field(GuiGraphics g, int x, int y, int w, String value, boolean hot, boolean on, boolean modified, boolean empty, int accent) {
        g.m_280509_(x, y, x + w, y + 14, on ? 0xFF1A1A2A : hot ? 0xFF14141E : FIELD);
        int border = on ? accent : modified ? blend(GOLD, FIELD, 0.5f) : BORDER;
        g.m_280509_(x, y, x + w, y + 1, border);
        g.m_280509_(x, y + 13, x + w, y + 14, border);
        g.m_280509_(x, y, x + 1, y + 14, border);
        g.m_280509_(x + w - 1, y, x + w, y + 14, border);
        // Tail-first shortening keeps the caret end visible; 14 units are held back for padding
        // and the caret.
        String shown = tail(value, w - 14);
        text(g, shown, x + 5, y + 3, empty ? DIM : 0xFFFFFFFF);
        // The same 400 ms blink as the stat boxes.
        if (on && System.currentTimeMillis() / 400 % 2 == 0) {
            text(g, "_", x + 5 + f_96547_.m_92895_(shown), y + 3, 0xFFFFFFFF);
        }
    }

    private void drawCustomPanel(GuiGraphics g, int mx, int my, int accent) {
        int hot = fieldAt(mx, my);
        if (selected == Trait.CUSTOM.ordinal()) {
            // The raw name is shown while typing, and the sanitized form otherwise.
            String shown = tedit == 1 ? workName : dev.raldator.CustomTrait.sanitizeName(workName);
            // The counter uses the raw length, the same measure textAppend() uses to enforce the
            // 24-character limit.
            String counter = workName.length() + "/24";
            text(g, fit("Name  (item, effect and spin screen)", rw - f_96547_.m_92895_(counter) - 8),
                rx, rowsY, hot == 1 ? 0xFFFFFFFF : DIM);
            text(g, counter, rx + rw - f_96547_.m_92895_(counter), rowsY, DIM);
            boolean custom = !dev.raldator.CustomTrait.sanitizeName(workName).equals("Custom Trait");
            field(g, rx, nameBoxY(), rw, shown, hot == 1, tedit == 1, custom, false, accent);
        }

        int top = listTop();
        text(g, fit("Commands  (run in order when a player gains this trait)", rw), rx, top - 10, DIM);
        if (!dev.raldator.CustomTrait.editable) {
            // Locked lists render as a single dimmed field, and fieldAt() returns no command codes
            // for it.
            field(g, rx, top, rw, "Locked - requires permission level 4", false, false, false, true, accent);
        } else {
            java.util.List<String> list = cmdList();
            int first = firstRow();
            if (list.isEmpty()) {
                text(g, "(no commands yet)", rx + 5, top + 3, DIM);
            }
            for (int i = 0; i < shownRows(); i++) {
                int index = first + i;
                int y = top + i * 17;
                boolean on = tedit == 2 && tidx == index;
                String value = list.get(index);
                // An empty row shows a dimmed "(empty)" placeholder, except while it is being
                // edited, when the real empty text and caret appear.
                field(g, rx, y, rw - 18, value.isEmpty() && !on ? "(empty)" : value,
                    hot == 100 + index, on, !value.isEmpty(), value.isEmpty() && !on, accent);
                boolean xHot = hot == 300 + index;
                g.m_280509_(rx + rw - 14, y, rx + rw, y + 14, xHot ? 0xFF47042A : 0xFF14141E);
                g.m_280137_(f_96547_, "x", rx + rw - 7, y + 3, xHot ? 0xFFFFFFFF : DIM);
            }
            int ay = addY();
            boolean canAdd = list.size() < 16;
            boolean addHot = hot == 2;
            g.m_280509_(rx, ay, rx + 120, ay + 14, !canAdd ? FIELD : addHot ? 0xFF505050 : 0xFF222222);
            g.m_280509_(rx, ay, rx + 120, ay + 1, canAdd ? 0xFF67BB5D : BORDER);
            g.m_280137_(f_96547_, canAdd ? "+ Add command" : "Limit reached", rx + 60, ay + 3, canAdd ? 0xFFFFFFFF : DIM);
            if (list.size() > cap()) {
                // The range is 1-based and shown only when the list overflows; e.g. 9 commands,
                // first 3, cap 6 gives "4-9 of 9".
                text(g, (first + 1) + "-" + (first + shownRows()) + " of " + list.size() + "  (scroll)", rx + 130, ay + 3, DIM);
            }
        }

        // The remove range (300+) must be tested before the row range (100+), because remove codes
        // are also at least 100.
        if (hot == 1) {
            hint = "Rename the trait. Up to 24 characters; the item, effect and spin screen follow.";
        } else if (hot == 2) {
            hint = "Adds another command. They run in order, as the player (@s), at permission level 4.";
        } else if (hot >= 300) {
            hint = "Remove this command.";
        } else if (hot >= 100) {
            hint = "Click to type. Runs as the player (@s), once, when the trait is gained. Right-click clears.";
        } else if (!dev.raldator.CustomTrait.editable) {
            hint = "Only permission level 4 operators can read or change commands.";
        }
    }

    private String curText() {
        // A tidx past the list end, such as after a removal, reads as empty rather than failing.
        return tedit == 1 ? workName : tidx < cmdList().size() ? cmdList().get(tidx) : "";
    }

    private void setCur(String value) {
        if (tedit == 1) {
            workName = value;
        } else if (tidx < cmdList().size()) {
            cmdList().set(tidx, value);
        }
    }

    private void textAppend(String chunk) {
        // Names are capped at 24 characters; commands at 1000 joined characters minus 4 for the "
        // ;; " separator. E.g. a 990-character join leaves room for 6.
        int room = tedit == 1
            ? 24 - workName.length()
            : 1000 - joined(selected).length() - 4;
        StringBuilder builder = new StringBuilder(curText());
        // room only counts down for characters actually kept, so filtered characters do not use up
        // the limit.
        for (int i = 0; i < chunk.length() && room > 0; i++) {
            char c = chunk.charAt(i);
            // Control characters are dropped, as are color codes in a name and the
            // separator character in a command.
            if (c < 32 || c == 127) {
                continue;
            }
            if (tedit == 1 && c == '\u00A7' || tedit == 2 && c == ';') {
                continue;
            }
            builder.append(c);
            room--;
        }
        setCur(builder.toString());
    }

    private void textKey(int key, int mods) {
        boolean ctrl = (mods & org.lwjgl.glfw.GLFW.GLFW_MOD_CONTROL) != 0
            || (mods & org.lwjgl.glfw.GLFW.GLFW_MOD_SUPER) != 0;
        // Enter keeps the typed text and only leaves the field; the text is already stored in
        // place.
        if (key == KEY_ENTER || key == KEY_KP_ENTER) {
            tedit = 0;
        } else if (key == KEY_ESCAPE) {
            // Escape restores the text from when editing began, then leaves the field.
            setCur(tbackup);
            tedit = 0;
        } else if (key == KEY_BACKSPACE) {
            String value = curText();
            // Ctrl or Super with Backspace clears the whole field; plain Backspace removes one
            // character and does nothing on empty text.
            setCur(ctrl ? "" : value.isEmpty() ? value : value.substring(0, value.length() - 1));
        } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_V && ctrl) {
            String clip = "";
            try {
                // Paste goes through textAppend(), so the same character filters and length cap
                // apply to clipboard text; any failure leaves the text unchanged.
                clip = net.minecraft.client.Minecraft.m_91087_().f_91068_.m_90876_();
            } catch (Throwable ignored) { }
            if (clip != null) {
                textAppend(clip);
            }
        }
    }

    private void commitEdit() {
        if (editing >= 0) {
            // Each stat parses its own text format; NaN means rejected input, which keeps the old
            // value.
            double value = stats[editing].parse(editText);
            if (!Double.isNaN(value)) {
                // The typed value is stored without any range check here, exactly as parse
                // returned it.
                work[selected][editing] = value;
            }
        }
        editing = -1;
        editText = "";
    }

    private void adjust(int stat, int dir) {
        // The whole row is passed, so stepping can depend on the trait's other values.
        work[selected][stat] = ShikiPreview.adjust(stats[stat], work[selected][stat], dir, work[selected]);
        status = "";
    }

    @Override
    public boolean m_6375_(double ux0, double uy0, int button) {
        layout();
        double mx = ux(ux0), my = ux(uy0);
        // The strip is tested first; a strip click also drops any open edit without committing it.
        if (stripClick(mx, my)) {
            return true;
        }
        // Clicking inside the box being edited keeps editing; any other click commits the typed
        // value before it is handled.
        if (editing >= 0) {
            int stat = cellAt(mx, my);
            // Only the box counts, not the rest of the cell, so clicking that cell's steppers
            // commits the edit first.
            if (stat == editing && in(mx, my, boxX(stat), ctrlY(stat), boxW(stat), 12)) {
                return true;
            }
            commitEdit();
        }
        int hit = customPanel() ? fieldAt(mx, my) : 0;
        // A right click, or a click anywhere but the active field, ends the text edit; the typed
        // text stays, since it was written in place.
        if (tedit != 0 && (button != 0 || hit != (tedit == 1 ? 1 : 100 + tidx))) {
            tedit = 0;
        }
        if (hit != 0) {
            // Remove uses the absolute index from fieldAt(); firstRow() clamps cscroll again on
            // the next use.
            if (hit >= 300 && button == 0) {
                cmdList().remove(hit - 300);
                tedit = 0;
            } else if (hit == 2 && button == 0) {
                cmdList().add("");
                tedit = 2;
                tidx = cmdList().size() - 1;
                tbackup = "";
                // Setting cscroll past the end lets firstRow() clamp it to the last page, so the
                // new row is visible.
                cscroll = cmdList().size();
            } else if (button == 1) {
                if (hit == 1) {
                    workName = "Custom Trait";
                } else if (hit >= 100 && hit < 300) {
                    cmdList().set(hit - 100, "");
                }
            } else if (button == 0 && hit < 300 && tedit == 0) {
                tedit = hit == 1 ? 1 : 2;
                tidx = hit == 1 ? 0 : hit - 100;
                tbackup = curText();
            }
            return true;
        }
        // A custom-panel hit returns above, so tabs are reached only when the click missed every
        // panel field.
        for (Trait t : traits) {
            if (in(mx, my, tabX, tabY + t.ordinal() * tabH, tabW, tabH - 2)) {
                // The strip sub-selection resets only when switching to a different trait;
                // clicking the open tab keeps it.
                if (selected != t.ordinal()) {
                    sub = 0;
                }
                tedit = 0;
                selected = t.ordinal();
                return true;
            }
        }
        // Footer buttons react only to the left button; a right click over them goes on to the
        // cell tests.
        if (button == 0) {
            if (overBtn(mx, my, 0)) {
                save();
                return true;
            }
            if (overBtn(mx, my, 1)) {
                // Reset trait restores stat defaults only; the name and commands stay as they are.
                for (Stat s : stats) {
                    work[selected][s.ordinal()] = traits[selected].def(s);
                }
                status = "";
                return true;
            }
            if (overBtn(mx, my, 2)) {
                // Reset all covers every trait's stats, but still not the name or command lists.
                for (Trait t : traits) {
                    for (Stat s : stats) {
                        work[t.ordinal()][s.ordinal()] = t.def(s);
                    }
                }
                status = "";
                return true;
            }
            if (overBtn(mx, my, 3)) {
                m_7379_();
                return true;
            }
        }
        // The cell tests come last, so the custom panel and buttons take priority over any cell
        // under them.
        int stat = cellAt(mx, my);
        if (stat >= 0) {
            Stat s = stats[stat];
            boolean boxHit = in(mx, my, boxX(stat), ctrlY(stat), boxW(stat), 12);
            // A right click on the value box resets to the trait default; a right click elsewhere
            // in the cell falls through to super.
            if (button == 1 && boxHit) {
                work[selected][stat] = traits[selected].def(s);
                return true;
            }
            // Left clicks anywhere in a cell are consumed, even on the label, so they never reach
            // super.
            if (button == 0) {
                if (toggle(stat)) {
                    if (boxHit) {
                        adjust(stat, 1);
                    }
                } else if (in(mx, my, minusX(stat), ctrlY(stat), 14, 12)) {
                    adjust(stat, -1);
                } else if (in(mx, my, plusX(stat), ctrlY(stat), 14, 12)) {
                    adjust(stat, 1);
                } else if (boxHit) {
                    editing = stat;
                    editText = ShikiPreview.editText(s, work[selected][stat], work[selected]);
                }
                return true;
            }
        }
        // Coordinates passed on are already in design units, not the raw window position.
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double ux0, double uy0, double amount) {
        layout();
        double mx = ux(ux0), my = ux(uy0);
        // Wheel input over the command list scrolls the list instead of changing stat values.
        if (customPanel() && dev.raldator.CustomTrait.editable
            && in(mx, my, rx, listTop(), rw, rowsBottom - listTop())) {
            // Wheel up (amount > 0) moves one row toward the top; firstRow() then clamps the new
            // position.
            cscroll += amount > 0 ? -1 : 1;
            firstRow();
            return true;
        }
        // Scrolling over a cell steps its value, +1 for wheel up and -1 for wheel down.
        int stat = cellAt(mx, my);
        if (stat >= 0) {
            // The pending typed value is committed first so it is not lost, even when a different
            // cell is scrolled.
            if (editing >= 0) {
                commitEdit();
            }
            adjust(stat, amount > 0 ? 1 : -1);
            return true;
        }
        // The hit area spans all tabs, including the 2-unit gaps between them.
        if (in(mx, my, tabX, tabY, tabW, tabH * traits.length)) {
            commitEdit();
            tedit = 0;
            sub = 0;
            // floorMod wraps around: with selected 0, wheel up gives -1, which becomes the last
            // trait.
            selected = Math.floorMod(selected + (amount > 0 ? -1 : 1), traits.length);
            return true;
        }
        return super.m_6050_(mx, my, amount);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // An active text field takes every key, including Escape, so the screen stays open while
        // typing.
        if (tedit != 0) {
            textKey(key, mods);
            return true;
        }
        // An open stat edit also consumes every key, so Escape cancels the edit instead of closing
        // the screen.
        if (editing >= 0) {
            if (key == KEY_ENTER || key == KEY_KP_ENTER) {
                commitEdit();
                return true;
            }
            // Escape here discards the typed text without parsing it.
            if (key == KEY_ESCAPE) {
                editing = -1;
                editText = "";
                return true;
            }
            if (key == KEY_BACKSPACE) {
                if (!editText.isEmpty()) {
                    editText = editText.substring(0, editText.length() - 1);
                }
                return true;
            }
            // Other keys are swallowed; characters arrive through the char handler, not here.
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char chr, int mods) {
        // Text-field input takes precedence over stat editing; textAppend() does the filtering.
        if (tedit != 0) {
            textAppend(String.valueOf(chr));
            return true;
        }
        if (editing < 0) {
            return super.m_5534_(chr, mods);
        }
        // Only digits, '.', ',' and '-' are accepted, and at most 12 characters; parse decides
        // whether the result is valid.
        if ((chr >= '0' && chr <= '9') || chr == '.' || chr == ',' || chr == '-') {
            if (editText.length() < 12) {
                editText += chr;
            }
        }
        // Rejected characters are still consumed while a stat is being edited.
        return true;
    }

    private void save() {
        // Committing first makes sure a value still being typed is included in what is sent.
        commitEdit();
        double[] values = new double[TraitValues.size()];
        for (Trait trait : traits) {
            for (Stat stat : stats) {
                // The reverse of the constructor's flattening: row-major with Stat.COUNT slots per
                // trait.
                values[trait.ordinal() * Stat.COUNT + stat.ordinal()] = work[trait.ordinal()][stat.ordinal()];
            }
        }
        // Every trait's joined command string is sent, together with the editable flag, in the
        // same call.
        String[] commands = new String[traits.length];
        for (int i = 0; i < commands.length; i++) {
            commands[i] = joined(i);
        }
        // Values, sanitized name, edit flag and commands go out in a single message.
        dev.raldator.TraitNet.sendEdit(values, dev.raldator.CustomTrait.sanitizeName(workName),
            dev.raldator.CustomTrait.editable, commands);
        m_7379_();
    }

    private boolean vis(int stat) {
        return ShikiUi.visible(stat, selected, page, sub);
    }

    private void drawStrip(GuiGraphics g, int mx, int my) {
        // Two rows of strip buttons; ShikiUi sets each row's count, position, label and color for
        // the current trait and selection.
        for (int row = 0; row < 2; row++) {
            int count = ShikiUi.count(selected, sub, row);
            for (int col = 0; col < count; col++) {
                button(g, ShikiUi.sx(rx, rw, row, col), py + ShikiUi.sy(row), ShikiUi.sw(rw, row, col), 12,
                    ShikiUi.label(row, col), ShikiUi.color(row, col, page, sub),
                    ShikiUi.over(mx, my, rx, py, rw, row, col));
            }
        }
    }

    private boolean stripClick(double mx, double my) {
        // ShikiUi returns -1 for a miss, below 100 for a page id, and 100 or more for a sub id.
        int id = ShikiUi.hit(mx, my, rx, py, rw, selected, sub);
        if (id < 0) {
            return false;
        }
        // Only one of page and sub changes per click; the other keeps its value.
        if (id < 100) {
            page = id;
        } else {
            sub = id - 100;
        }
        // Switching views drops the stat edit without committing, because its box may no longer be
        // shown.
        editing = -1;
        editText = "";
        tedit = 0;
        return true;
    }
}
