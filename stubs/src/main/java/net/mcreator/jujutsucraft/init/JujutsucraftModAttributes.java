/* Stand-in for JujutsuCraft's attributes: the two animation attributes the mods read. Each is given to every living
 * entity made after registration, as JujutsuCraft's attribute modification event does. */
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModAttributes {
    public static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "jujutsucraft");
    public static final RegistryObject<Attribute> ANIMATION_1 = REGISTRY.register("animation_1", () -> animation("animation_1"));
    public static final RegistryObject<Attribute> ANIMATION_2 = REGISTRY.register("animation_2", () -> animation("animation_2"));

    private static Attribute animation(String name) {
        Attribute a = new RangedAttribute("attribute.jujutsucraft." + name, 0, -1024, 1024);
        Attributes.ALL.put("jujutsucraft:" + name, a);
        return a;
    }
}
