/* Stand-in for Minecraft's Entity: identity, type, level, position and motion on flat ground at y 0, synched data,
 * tick count, save data and Forge's persistent data. */
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static int lastId;
    private int id = ++lastId;
    public int f_19797_;
    public boolean f_19812_, f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    protected final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    protected Vec3 motion = Vec3.f_82478_;
    protected float yRot, xRot;
    protected float width = 0.6f, height = 1.8f;
    private boolean sneaking;
    private CompoundTag persistentData;
    private final Map<Capability<?>, Object> capabilities = new LinkedHashMap<>();
    private boolean removed;

    protected Entity(Level level) { this(null, level); }

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        if (type != null) { width = type.width; height = type.height; }
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    protected void m_8097_() {}
    public void m_7350_(EntityDataAccessor<?> key) {}
    public SynchedEntityData m_20088_() { return f_19804_; }
    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public UUID m_20148_() { return uuid; }
    /** The network id; a client's copy has the server entity's. */
    public int m_19879_() { return id; }
    public void m_20084_(UUID id) { uuid = id; }
    /** The name: a player's own, else the type id. */
    public Component m_7755_() { return Component.m_237113_(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type))); }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return new DamageSources(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    /**
     * The partial tick is ignored and the current yaw is returned, while vanilla interpolates from
     * the previous yaw unless partial is 1.
     */
    public float m_5675_(float partial) { return yRot; }
    public float m_5686_(float partial) { return xRot; }
    /** getLookAngle. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public float m_20205_() { return width; }
    public float m_20206_() { return height; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_20192_() { return height * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + height * 0.85, z); }
    public Vec3 m_20299_(float partial) { return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial + height * 0.85, f_19856_ + (z - f_19856_) * partial); }
    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public double m_20280_(Entity e) { return m_20182_().m_82557_(e.m_20182_()); }
    public double m_20208_(double scale) { return x + width * (2 * f_19796_.m_188500_() - 1) * scale; }
    public double m_20187_() { return y + height * f_19796_.m_188500_(); }
    public double m_20262_(double scale) { return z + width * (2 * f_19796_.m_188500_() - 1) * scale; }
    public Vec3 m_20184_() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    /**
     * Being on the ground is just y at or below 0 here, while vanilla sets it from collisions
     * during a move.
     */
    public boolean m_20096_() { return y <= 0; }
    public boolean m_5833_() { return false; }

    /** A move: not below the ground and, without noPhysics, not through a wall (it stops just short). */
    public void move(Vec3 d) {
        // Only walls along x are checked and the ground is y 0, while vanilla collides with blocks
        // on all three axes.
        double nx = x + d.f_82479_;
        Double wall = f_19794_ ? null : level.wallBetween(x, nx);
        m_6034_(wall == null ? nx : wall - Math.signum(d.f_82479_) * 0.01, Math.max(0, y + d.f_82480_), z + d.f_82481_);
    }
    /** move: as the host's move. */
    public void m_6478_(MoverType type, Vec3 d) { move(d); }
    public void lookAt(Entity e) { yRot = (float) Math.toDegrees(Math.atan2(e.z - z, e.x - x)) - 90; }

    /** The hitbox from getDimensions. */
    public EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20395_(width, height); }
    public void m_6210_() {
        // The standing pose is always used here, while vanilla recomputes from the entity's
        // current pose.
        EntityDimensions d = m_6972_(Pose.STANDING);
        width = d.f_20377_();
        height = d.f_20378_();
    }

    public boolean m_6144_() { return sneaking; }
    public void m_20260_(boolean sneaking) { this.sneaking = sneaking; }

    public boolean m_6084_() { return !removed; }
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * With a level of 0 or below, any entity passes this check here, while vanilla's base entity
     * always fails it.
     */
    public boolean m_20310_(int level) { return permissionLevel() >= level; }
    protected int permissionLevel() { return 0; }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(m_20194_(), this, permissionLevel(), false); }

    /** Forge: the entity's capabilities, attached on first use. */
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // A capability is attached on first request and the side is ignored, while Forge attaches
        // capabilities once at construction and gives an empty result for one not attached.
        return LazyOptional.of((T) capabilities.computeIfAbsent(cap, c -> c.attach(this)));
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public Map<Capability<?>, Object> capabilities() { return capabilities; }

    /** Forge: data that mods keep on the entity, saved with it. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void setPersistentData(CompoundTag tag) { persistentData = tag; }

    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    /** Saved as vanilla does: UUID, position, Forge data, then the entity's own data. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("UUID", uuid);
        // Position goes under X, Y and Z here, while vanilla writes it as a Pos list along with
        // many more fields.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        setPersistentData(tag.m_128469_("ForgeData"));
        m_7378_(tag);
    }

    /** One game tick of this entity. */
    public void m_8119_() { m_6075_(); }

    /** The base tick: the position at its start is kept as the old position, and the tick is counted. */
    public void m_6075_() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
    }

    /** A client's copy takes what the server's entity tracker sends: position, rotation, tick count, synched data. */
    public void sync(Entity from) {
        f_19854_ = f_19790_ = from.f_19854_;
        f_19855_ = f_19791_ = from.f_19855_;
        f_19856_ = f_19792_ = from.f_19856_;
        x = from.x; y = from.y; z = from.z;
        yRot = from.yRot; xRot = from.xRot;
        f_19859_ = from.f_19859_; f_19860_ = from.f_19860_;
        id = from.id;
        width = from.width; height = from.height;
        f_19797_ = from.f_19797_;
        from.f_19804_.copyTo(f_19804_);
    }
}
