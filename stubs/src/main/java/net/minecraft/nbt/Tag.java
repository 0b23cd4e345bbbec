/* Stand-in for Minecraft's NBT tag type: the tags here are plain values kept by CompoundTag. */
package net.minecraft.nbt;

public interface Tag {
}
