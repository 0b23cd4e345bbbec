/* Stand-in for Minecraft's Entity: identity, level, position, tick count and Forge's persistent data. */
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    public int f_19797_;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    protected float yRot, xRot;
    protected float width = 0.6f, height = 1.8f;
    private CompoundTag persistentData;
    private final Map<Capability<?>, Object> capabilities = new LinkedHashMap<>();
    private boolean removed;

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }
    public abstract Component m_7755_();

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float m_20205_() { return width; }
    public float m_20206_() { return height; }

    public boolean m_6084_() { return !removed; }
    public boolean m_20310_(int level) { return permissionLevel() >= level; }
    protected int permissionLevel() { return 0; }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(m_20194_(), this, permissionLevel(), false); }

    /** Forge: the entity's capabilities, attached on first use. */
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.of((T) capabilities.computeIfAbsent(cap, c -> c.attach(this)));
    }

    public Map<Capability<?>, Object> capabilities() { return capabilities; }

    /** Forge: data that mods keep on the entity, saved with it. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) { persistentData = tag; }

    /** One game tick of this entity. */
    public void m_8119_() { f_19797_++; }
}
