/* Stand-in for Minecraft's EntityModelSet: bakes the model parts of a layer (the player layers). */
package net.minecraft.client.model.geom;

import net.minecraft.client.model.PlayerModel;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        if (layer.equals(ModelLayers.f_171162_) || layer.equals(ModelLayers.f_171166_)) return PlayerModel.mesh(layer.equals(ModelLayers.f_171166_));
        throw new IllegalArgumentException("No model for layer " + layer);
    }
}
