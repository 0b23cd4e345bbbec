/*
 * Holds a HUD widget's placement, scale and opacity as a record whose compact constructor clamps
 * every component, so any instance is already in range. load and save move the four values to and
 * from ModConfigs. bounds turns the stored fractions into an on-screen pixel rectangle, and at
 * goes the other way from a dragged pixel position.
 */
package com.obsadex.mollyanna.client;

import com.obsadex.mollyanna.ModConfigs;

/** Immutable, validated HUD placement. Coordinates are the widget's top-left as fractions of available space. */
public record DodgeHudSettings(double x, double y, double size, double opacity) {
    /**
     * The -1 coordinates make bounds use the default placement instead of a stored fraction.
     */
    public static final DodgeHudSettings DEFAULT = new DodgeHudSettings(-1D, -1D, 1D, 1D);
    public static final double WIDTH = 124, HEIGHT = 58;

    /**
     * contains is half-open, so a point on the right or bottom edge counts as outside.
     */
    public record Bounds(double x, double y, double scale) { public double width(){return WIDTH*scale;} public double height(){return HEIGHT*scale;} public boolean contains(double mx,double my){return mx>=x&&my>=y&&mx<x+width()&&my<y+height();} }

    /**
     * Non-finite values fall back to -1 for coordinates and 1 for size and opacity; finite ones
     * are clamped, so a size of 3 becomes 2.5.
     */
    public DodgeHudSettings { x=finite(x,-1,-1,1); y=finite(y,-1,-1,1); size=finite(size,1,.5,2.5); opacity=finite(opacity,1,0,1); }
    private static double finite(double v, double fallback, double min, double max){ return Double.isFinite(v)?Math.max(min,Math.min(max,v)):fallback; }

    public static DodgeHudSettings load(){return new DodgeHudSettings(ModConfigs.DODGE_HUD_X.get(),ModConfigs.DODGE_HUD_Y.get(),ModConfigs.DODGE_HUD_SIZE.get(),ModConfigs.DODGE_HUD_OPACITY.get());}
    /**
     * Saving CLIENT_SPEC after the four sets is what writes them to disk.
     */
    public void save(){ModConfigs.DODGE_HUD_X.set(x);ModConfigs.DODGE_HUD_Y.set(y);ModConfigs.DODGE_HUD_SIZE.set(size);ModConfigs.DODGE_HUD_OPACITY.set(opacity);ModConfigs.CLIENT_SPEC.save();}

    /** Resolves the stored origin to a clamped on-screen rectangle; negative coordinates use the default placement. */
    public Bounds bounds(int screenWidth, int screenHeight){
        // fit is the largest scale that keeps a 4-pixel margin on every side; on a 428x248 screen,
        // 420/124≈3.39 beats 240/58≈4.14.
        double fit=Math.max(0.01,Math.min((screenWidth-8D)/WIDTH,(screenHeight-8D)/HEIGHT));
        // travel is the free room for the top-left corner; at scale 1 on a 428-wide screen,
        // 428-8-124 gives 296.
        double scale=Math.min(fit,size), travelX=Math.max(0,screenWidth-8-WIDTH*scale), travelY=Math.max(0,screenHeight-8-HEIGHT*scale);
        // The default x is just right of centre unless that overflows: for width 428, min(298,
        // 218) picks 218.
        double xx=x<0?Math.min(screenWidth-WIDTH*scale-6, screenWidth/2D+4):4+x*travelX;
        double yy=y<0?screenHeight-100*scale:4+y*travelY;
        // The final clamp into [4, 4+travel] also catches default placements that would leave the
        // screen.
        return new Bounds(Math.max(4,Math.min(4+travelX,xx)),Math.max(4,Math.min(4+travelY,yy)),scale);
    }
    /** Converts a top-left pixel coordinate to normalized, non-negative coordinates. */
    public DodgeHudSettings at(double pixelX,double pixelY,int screenWidth,int screenHeight){ Bounds b=bounds(screenWidth,screenHeight); return new DodgeHudSettings((pixelX-4)/Math.max(1,screenWidth-8-b.width()),(pixelY-4)/Math.max(1,screenHeight-8-b.height()),size,opacity).normalized(); }
    /**
     * Dropping negatives keeps a dragged position from turning into the default-placement marker;
     * values above 1 are clamped by the constructor.
     */
    private DodgeHudSettings normalized(){return new DodgeHudSettings(Math.max(0,x),Math.max(0,y),size,opacity);}
}
