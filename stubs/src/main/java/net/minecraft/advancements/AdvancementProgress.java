/* Stand-in for Minecraft's AdvancementProgress. */
package net.minecraft.advancements;

public class AdvancementProgress {
    boolean done;

    /**
     * Completion here is a plain flag set by setDone, unlike Minecraft, which works it out from
     * the advancement's criteria.
     */
    public boolean m_8193_() { return done; }
    public void setDone(boolean d) { done = d; }
}
