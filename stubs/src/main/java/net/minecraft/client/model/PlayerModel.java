/* Stand-in for Minecraft's PlayerModel: the humanoid parts with their overlay parts (sleeves, trouser legs, jacket);
 * mesh(slim) lays the parts out at vanilla's pivots. */
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;

    /**
     * slim is ignored here; Minecraft keeps it and also takes the ear and cloak parts.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    /**
     * Unlike Minecraft's mesh builder, which returns a definition with sized cubes plus ear and
     * cloak, this gives baked one-cube parts at the pivots only.
     */
    public static ModelPart mesh(boolean slim) {
        float armY = slim ? 2.5f : 2f;
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        for (String name : new String[]{"head", "hat", "body", "jacket"}) parts.put(name, ModelPart.cube(0, 0, 0));
        for (String name : new String[]{"right_arm", "right_sleeve"}) parts.put(name, ModelPart.cube(-5, armY, 0));
        for (String name : new String[]{"left_arm", "left_sleeve"}) parts.put(name, ModelPart.cube(5, armY, 0));
        for (String name : new String[]{"right_leg", "right_pants"}) parts.put(name, ModelPart.cube(-1.9f, 12, 0));
        for (String name : new String[]{"left_leg", "left_pants"}) parts.put(name, ModelPart.cube(1.9f, 12, 0));
        return new ModelPart(0, parts);
    }

    @Override
    protected List<ModelPart> parts() {
        List<ModelPart> all = new ArrayList<>(super.parts());
        all.addAll(List.of(f_103374_, f_103375_, f_103376_, f_103377_, f_103378_));
        return all;
    }
}
