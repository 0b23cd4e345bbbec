/* Stand-in for Minecraft's RangedAttribute. */
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    /**
     * No range check; vanilla throws on a bad range or default.
     */
    public RangedAttribute(String descriptionId, double def, double min, double max) { super(descriptionId, def, min, max); }
}
