/* Stand-in for Minecraft's Registry: only used as a type; the host keeps its registries in Forge's stand-in. */
package net.minecraft.core;

public interface Registry<T> {
}
