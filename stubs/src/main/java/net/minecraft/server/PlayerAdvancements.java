/* Stand-in for Minecraft's PlayerAdvancements: one player's progress, kept with the player's data. */
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private ServerPlayer f_135968_;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.f_135968_ = player; }

    public AdvancementProgress m_135996_(Advancement a) { return progress.computeIfAbsent(a, k -> new AdvancementProgress()); }

    /**
     * The criterion argument is ignored and the whole advancement is marked done, without
     * Minecraft's rewards or announcement.
     */
    public boolean m_135988_(Advancement a, String criterion) {
        AdvancementProgress p = m_135996_(a);
        if (p.m_8193_()) return false;
        p.setDone(true);
        return true;
    }

    public boolean m_135998_(Advancement a, String criterion) {
        AdvancementProgress p = m_135996_(a);
        if (!p.m_8193_()) return false;
        p.setDone(false);
        return true;
    }

    public Map<Advancement, AdvancementProgress> all() { return progress; }
}
