/*
 * Registers an item color handler on the client mod bus that returns one constant color for the
 * shikigami-user trait item.
 */
package com.example.jjshikigami.client;

import dev.raldator.Trait;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Apply a fixed tint to the shikigami trait item. */
@Mod.EventBusSubscriber(modid = "jjshikigami", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class TraitItemColors {
    @SubscribeEvent
    public static void colors(RegisterColorHandlersEvent.Item e) {
        // The handler ignores both the stack and the tint index, so every tinted layer gets
        // 0xFFC284FF.
        e.register((s, i) -> 0xFFC284FF,
                Trait.SHIKIGAMI_USER.item.get());
    }
}
