package com.obsadex.mollyanna;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod's items: the code names none yet, so the register holds nothing. */
public final class MollyannaItems {
    /**
     * Empty; registering it on the mod bus adds no items.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, JujutsuSlop.MOD_ID);

    private MollyannaItems() {}
}
