/* Stand-in for Minecraft's PacketListener: one side of a connection. */
package net.minecraft.network;

public interface PacketListener {}
