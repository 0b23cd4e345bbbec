/* Stand-in for Minecraft's Attribute: a default value and a range. */
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double def, min, max;

    public Attribute(String descriptionId, double def, double min, double max) {
        this.descriptionId = descriptionId; this.def = def; this.min = min; this.max = max;
    }

    public double m_22082_() { return def; }
    /**
     * Vanilla's base Attribute returns v unchanged; only RangedAttribute clamps.
     */
    public double m_6740_(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
    public String m_22087_() { return descriptionId; }
}
