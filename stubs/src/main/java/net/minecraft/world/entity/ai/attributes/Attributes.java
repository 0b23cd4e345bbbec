/* Stand-in for Minecraft's Attributes: the vanilla attributes the mods read, with vanilla defaults and ranges. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Attributes {
    public static final Map<String, Attribute> ALL = new LinkedHashMap<>();
    public static final Attribute f_22276_ = add("max_health", 20, 1, 1024);
    public static final Attribute f_22283_ = add("attack_speed", 4, 0, 1024);

    private Attributes() {}

    private static Attribute add(String name, double def, double min, double max) {
        Attribute a = new RangedAttribute("attribute.name.generic." + name, def, min, max);
        ALL.put("minecraft:generic." + name, a);
        return a;
    }
}
