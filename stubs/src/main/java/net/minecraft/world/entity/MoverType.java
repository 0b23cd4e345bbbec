/* Stand-in for Minecraft's MoverType: what moves an entity (only SELF is asked for). */
package net.minecraft.world.entity;

public enum MoverType { SELF }
