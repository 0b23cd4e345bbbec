/* Stand-in for Minecraft's Attributes: the vanilla attributes the mods read, with vanilla defaults and ranges. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Attributes {
    public static final Map<String, Attribute> ALL = new LinkedHashMap<>();
    public static final Attribute f_22276_ = add("max_health", 20, 1, 1024);
    public static final Attribute f_22283_ = add("attack_speed", 4, 0, 1024);
    public static final Attribute f_22281_ = add("attack_damage", 2, 0, 2048);
    public static final Attribute f_22279_ = add("movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22277_ = add("follow_range", 32, 0, 2048);
    public static final Attribute f_22284_ = add("armor", 0, 0, 30);
    public static final Attribute f_22278_ = add("knockback_resistance", 0, 0, 1);

    private Attributes() {}

    private static Attribute add(String name, double def, double min, double max) {
        Attribute a = new RangedAttribute("attribute.name.generic." + name, def, min, max);
        ALL.put("minecraft:generic." + name, a);
        return a;
    }
}
