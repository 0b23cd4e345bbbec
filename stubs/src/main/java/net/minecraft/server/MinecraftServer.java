/* Stand-in for Minecraft's integrated server: one overworld with its entities, its players, commands, advancements and loot. */
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.host.Clients;

/**
 * Holds a single level: there is no Nether or End, so m_129785_ yields only the overworld.
 */
public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final LootModifierManager lootModifiers;
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, worldDir);
        this.playerList = new PlayerList(this, worldDir);
        overworld.load();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        this.lootModifiers = new LootModifierManager();
    }

    public ServerLevel m_129783_() { return overworld; }
    public Iterable<ServerLevel> m_129785_() { return java.util.List.of(overworld); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public LootModifierManager lootModifiers() { return lootModifiers; }
    public int m_129921_() { return tickCount; }
    public Path worldDir() { return worldDir; }

    /** One server tick: the level, then each player's connection and the player with its START and END player tick events. */
    public void tick() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        for (ServerPlayer p : java.util.List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.f_8906_.m_9933_();
            p.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        Clients.track(overworld);
    }

    /** Writes the world's saved data and every player's data. */
    public void save() {
        overworld.m_8895_().m_78151_();
        overworld.save();
        playerList.saveAll();
    }
}
