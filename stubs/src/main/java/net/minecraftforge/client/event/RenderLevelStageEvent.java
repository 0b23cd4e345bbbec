/* Stand-in for Forge's RenderLevelStageEvent (FORGE bus, client): a stage of drawing the level, with the partial tick. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_LEVEL }

    private final Stage stage;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, float partialTick) { this.stage = stage; this.partialTick = partialTick; }

    public Stage getStage() { return stage; }
    public float getPartialTick() { return partialTick; }
}
