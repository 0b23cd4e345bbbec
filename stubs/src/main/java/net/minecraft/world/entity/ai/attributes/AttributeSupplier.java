/* Stand-in for Minecraft's AttributeSupplier: the base attribute values of an entity type. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    public final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute a, double value) { values.put(a, value); return this; }
        /**
         * Shares the builder's map, so later adds change it; vanilla copies on build.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
