/* Stand-in for Minecraft's PlayerList: the players online, their permission levels, and their saved data. */
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerList {
    private final MinecraftServer server;
    private final Path dir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final CompoundTag ops;

    public PlayerList(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.dir = worldDir;
        try {
            // Operator levels are read from an NBT file in the world folder here, while a vanilla
            // server keeps its operators in ops.json.
            CompoundTag saved = NbtIo.read(dir.resolve("ops.dat"));
            ops = saved != null ? saved : new CompoundTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.name().equals(name)) return p;
        return null;
    }

    /** The permission level; the world's owner (the first player) is an operator at level 4. */
    public int permission(ServerPlayer p) { return ops.m_128441_(p.name()) ? ops.m_128451_(p.name()) : 0; }
    public void setPermission(String name, int level) { ops.m_128405_(name, level); }

    /** A player joins: offline-mode UUID from the name, saved data read back if there is any. */
    public ServerPlayer join(String name) {
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), name);
        p.m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        if (!ops.m_128441_(name)) ops.m_128405_(name, players.isEmpty() && ops.m_128456_() ? 4 : 0);
        try {
            // Saved data is found by the player's name here, while vanilla names each playerdata
            // file after the player's UUID.
            CompoundTag tag = NbtIo.read(dir.resolve("playerdata/" + name + ".dat"));
            if (tag != null) load(p, tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(p);
        server.m_129783_().addPlayer(p);
        return p;
    }

    /** The new entity that replaces a dead player; the caller fires the clone and respawn events. */
    public ServerPlayer respawn(ServerPlayer old) {
        // Only the name and UUID carry over here, while vanilla's respawn also restores the old
        // player's data onto the new entity.
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), old.name());
        p.m_20084_(old.m_20148_());
        players.set(players.indexOf(old), p);
        server.m_129783_().removePlayer(old);
        server.m_129783_().addPlayer(p);
        return p;
    }

    public void leave(ServerPlayer p) {
        save(p);
        players.remove(p);
        server.m_129783_().removePlayer(p);
    }

    public void saveAll() {
        for (ServerPlayer p : players) save(p);
        try {
            NbtIo.write(ops, dir.resolve("ops.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save(ServerPlayer p) {
        // Only Forge data, health, effects, finished advancements and serializable capabilities
        // are written here, while vanilla saves the whole player and keeps advancements in
        // separate files.
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("ForgeData", p.getPersistentData().m_6426_());
        tag.m_128350_("Health", p.m_21223_());
        CompoundTag effects = new CompoundTag();
        for (MobEffectInstance e : p.m_21220_())
            effects.m_128405_(ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()) + "|" + e.m_19564_(), e.m_19557_());
        tag.m_128365_("ActiveEffects", effects);
        CompoundTag advancements = new CompoundTag();
        p.m_8960_().all().forEach((a, progress) -> { if (progress.m_8193_()) advancements.m_128379_(a.m_138327_().toString(), true); });
        tag.m_128365_("Advancements", advancements);
        CompoundTag caps = new CompoundTag();
        p.capabilities().forEach((cap, value) -> { if (value instanceof INBTSerializable<?> v) caps.m_128365_(cap.getName(), v.serializeNBT()); });
        tag.m_128365_("ForgeCaps", caps);
        try {
            NbtIo.write(tag, dir.resolve("playerdata/" + p.name() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(ServerPlayer p, CompoundTag tag) {
        p.setPersistentData(tag.m_128469_("ForgeData"));
        CompoundTag effects = tag.m_128469_("ActiveEffects");
        for (String key : effects.m_128431_()) {
            String[] parts = key.split("\\|");
            var effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(parts[0]));
            if (effect != null) p.m_7292_(new MobEffectInstance(effect, effects.m_128451_(key), Integer.parseInt(parts[1]), false, false));
        }
        for (String id : tag.m_128469_("Advancements").m_128431_()) {
            Advancement a = server.m_129889_().m_136041_(new ResourceLocation(id));
            if (a != null) p.m_8960_().m_135996_(a).setDone(true);
        }
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        for (String name : caps.m_128431_())
            p.getCapability(Capability.byName(name), null).ifPresent(v -> ((INBTSerializable<CompoundTag>) v).deserializeNBT(caps.m_128469_(name)));
        p.m_21153_(tag.m_128457_("Health"));
    }
}
