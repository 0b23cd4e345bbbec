/* Stand-in for Minecraft's ItemStack: an item and a count. */
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /**
     * Gives the stored item even when the stack is empty (null for f_41583_), where Minecraft
     * gives air.
     */
    public Item m_41720_() { return item; }
    public int m_41613_() { return count; }
    public void m_41774_(int n) { count -= n; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public Component m_41786_() { return m_41619_() ? Component.m_237113_("Air") : item.m_7626_(this); }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + ForgeRegistries.ITEMS.getKey(item) + " (" + m_41786_().getString() + ")";
    }
}
