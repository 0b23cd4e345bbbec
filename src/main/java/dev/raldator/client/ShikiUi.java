package dev.raldator.client;

import dev.raldator.Trait;

/**
 * Layout and label logic for the trait editor's tab rows and slot grid.
 */
public final class ShikiUi {
    private ShikiUi() { }

    /** px between tabs */
    public static final int GAP = 3;
    /** px — tab height */
    public static final int BH = 12;
    /** vertical offset added to the tab rows */
    public static int dy = 0;

    /** labels per tab row: row 0 = grade tabs (fixed), row 1 = panel switches (mostly computed in text()). */
    private static final String[][] LABELS = {
        { "Base", "G4", "G3", "Semi 2", "G2", "Semi 1", "G1", "Special" },
        { "Trait stats", "Shikigami" },
    };

    /** selected trait (-1 = none); set through shift(). */
    public static int cur = -1;

    /** True for the Shikigami User trait. */
    public static boolean isShiki(int ti) { return ti == Trait.SHIKIGAMI_USER.ordinal(); }

    /** True for the Custom trait. */
    public static boolean isCustom(int ti) { return ti == Trait.CUSTOM.ordinal(); }

    /** True for the commands panel of this trait (2 for Shikigami User, 1 otherwise). */
    public static boolean panel(int ti, int p) { return p == (isShiki(ti) ? 2 : 1); }

    private static String text(int row, int idx) {
        if (row == 1) {                                      // panel row: labels depend on the selected trait
            if (idx == 0) return "Trait stats";
            if (isShiki(cur)) return idx == 1 ? "Shikigami" : "Commands";
            return isCustom(cur) ? "Name & commands" : "Commands";
        }
        return LABELS[row][idx];                        // grade tabs are fixed
    }
    /** Remembers the selected trait and returns the tab row spacing in pixels. */
    public static int shift(int ti) { cur = ti; return 14; }
    /**
     * Only Shikigami User has separate panel layouts; all other traits use layout 0.
     */
    private static int sub(int ti, int p) { return isShiki(ti) ? p : 0; }
    private static int start(int ti, int row, int p) {
        // On the Shikigami panel each grade has 7 slots starting at 96; e.g. row 2 starts at 110.
        if (sub(ti, p) == 1) return 96 + row * 7;
        // Base starts at 0; grade row r starts at 12*r, e.g. row 3 covers 36–47 with slot 36
        // hidden.
        return row == 0 ? 0 : 12 + (row - 1) * 12;
    }
    private static int cells(int ti, int p) { return sub(ti, p) == 1 ? 7 : 12; }
    /** True if slot idx belongs to this tab and panel and should be drawn; never on the commands panel. */
    public static boolean visible(int idx, int ti, int row, int p) {
        int s = start(ti, row, p), c = cells(ti, p);
        if (panel(ti, p)) return false;
        if (idx < s || idx >= s + c) return false;
        // The first slot of each non-base grade is hidden, so 11 of its 12 slots are shown.
        if (sub(ti, p) == 0 && row > 0 && idx == s) return false;
        return true;
    }
    /** re-index a slot within its tab, skipping the hidden first slot on non-base grade tabs. */
    private static int idx(int i, int ti, int row, int p) {
        int k = i - start(ti, row, p);
        return (sub(ti, p) == 0 && row > 0) ? k - 1 : k;
    }
    public static int col(int i, int ti, int row, int p) {
        // Layout 0 fills columns of 6, the Shikigami panel columns of 4; e.g. index 7 there is
        // column 1, row 3.
        int rows = (sub(ti, p) == 0) ? 6 : 4;
        return idx(i, ti, row, p) / rows;
    }
    public static int row(int i, int ti, int row, int p) {
        int rows = (sub(ti, p) == 0) ? 6 : 4;
        return idx(i, ti, row, p) % rows;
    }

    /** # live tabs in a row. */
    public static int count(int ti, int p, int row) {
        if (row == 0) return panel(ti, p) ? 0 : LABELS[0].length;    // no grade tabs on the commands panel
        // Shikigami User gets a third panel tab (its commands panel, index 2).
        return isShiki(ti) ? 3 : 2;
    }

    public static String label(int row, int idx) {
        return text(row, idx);
    }

    /** y of a tab row relative to the window top. */
    public static int sy(int row) { return 52 + dy + row * 14; }

    /** raw tab width = label text at 6px per character + 12px padding. */
    private static int rawW(int row, int idx) { return text(row, idx).length() * 6 + 12; }
    private static float factor(int row, int width) {
        int cnt = row == 0 ? LABELS[0].length : (isShiki(cur) ? 3 : 2);
        int raw = 0;
        for (int i = 0; i < cnt; i++) raw += rawW(row, i);
        raw += (cnt - 1) * GAP;
        // Only shrinks: e.g. raw 400 in width 200 scales each tab by 0.5, and sw() clamps the
        // result to at least 8.
        return raw > width ? width / (float) raw : 1f;
    }
    /** tab width: raw width, scaled down only when the row overflows the given width (min 8). */
    public static int sw(int width, int row, int idx) {
        return Math.max(8, (int) (rawW(row, idx) * factor(row, width)));
    }
    public static int sx(int x, int width, int row, int idx) {
        int r = x;
        for (int i = 0; i < idx; i++) r += sw(width, row, i) + GAP;
        return r;
    }
    public static int color(int row, int i, int tab, int idx) {
        boolean active = row == 0 ? i == tab : i == idx;
        return active ? 0xFFFFC857 : 0xFF8A8A9C;
    }

    public static boolean over(int mx, int my, int x, int y, int width, int row, int idx) {
        int bx = sx(x, width, row, idx), by = y + sy(row);
        // Edges use the same widths as drawing, so hit areas follow the scaled tabs.
        return mx >= bx && mx < bx + sw(width, row, idx) && my >= by && my < by + BH;
    }

    /** Tab under the mouse as row * 100 + index, or -1 for none. */
    public static int hit(double fx, double fy, int x, int y, int width, int ti, int pidx) {
        // Floored rather than truncated, so fractional coordinates left of 0 do not round toward
        // 0.
        int mx = (int) Math.floor(fx), my = (int) Math.floor(fy);
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < count(ti, pidx, row); i++) if (over(mx, my, x, y, width, row, i)) return row * 100 + i;
        }
        return -1;
    }
}
