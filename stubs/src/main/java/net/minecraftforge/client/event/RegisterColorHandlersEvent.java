/* Stand-in for Forge's RegisterColorHandlersEvent (MOD bus, client). */
package net.minecraftforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraftforge.eventbus.api.Event;

public class RegisterColorHandlersEvent extends Event {
    /** Mods name the tint of their items. */
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors colors;

        public Item(ItemColors colors) { this.colors = colors; }

        public void register(ItemColor color, net.minecraft.world.item.Item... items) { colors.m_92689_(color, items); }
    }
}
