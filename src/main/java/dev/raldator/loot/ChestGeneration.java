/*
 * Stores one world-wide on/off switch for trait loot and exposes it through a command. The flag
 * lives on the instance that get fetches from the server's saved-data storage, so the loot
 * modifier and the command handlers read and write the same object. load and m_7176_ move the flag
 * in and out of a tag under the key Enabled. The jjt lootgeneration command reports the flag, and
 * its on and off children change it through set.
 */
package dev.raldator.loot;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "raldator")
public final class ChestGeneration extends SavedData {
    /**
     * Starts true, so a world with no stored data, or a tag without a usable Enabled entry, has
     * generation on.
     */
    public boolean enabled = true;

    public static ChestGeneration load(CompoundTag tag) {
        ChestGeneration generation = new ChestGeneration();
        // The stored value is copied only when the first check on "Enabled" passes; otherwise the
        // default stays.
        if (tag.m_128441_("Enabled")) generation.enabled = tag.m_128471_("Enabled");
        return generation;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Enabled", enabled);
        return tag;
    }

    /**
     * Looks the instance up under the name raldator_chestgeneration, passing load for a stored tag
     * and the no-argument constructor for a fresh instance with the flag on.
     */
    public static ChestGeneration get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                ChestGeneration::load, ChestGeneration::new, "raldator_chestgeneration"
        );
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // The bare lootgeneration node only queries, and the on and off children switch; all three
        // sit behind the permission check with level 2.
        event.getDispatcher().register(Commands.m_82127_("jjt")
                .then(Commands.m_82127_("lootgeneration").requires(stack -> stack.m_6761_(2))
                        .executes(context -> {
                            boolean enabled = get(context.getSource().m_81377_()).enabled;
                            context.getSource().m_288197_(
                                    () -> Component.m_237113_("Trait loot generation is " + (enabled ? "on" : "off") + "."),
                                    false
                            );
                            // The command result mirrors the flag: 1 when on, 0 when off.
                            return enabled ? 1 : 0;
                        })
                        .then(Commands.m_82127_("on").executes(context -> set(context.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(context -> set(context.getSource(), false)))));
    }

    private static int set(CommandSourceStack stack, boolean enabled) {
        ChestGeneration generation = get(stack.m_81377_());
        generation.enabled = enabled;
        // Called after the assignment, so the instance already holds the new value when it is
        // flagged.
        generation.m_77762_();
        stack.m_288197_(
                () -> Component.m_237113_("Trait loot generation "
                        + (enabled ? "on: 0.4% chance in chest loot and Stevenson Screens." : "off.")),
                true
        );
        return 1;
    }
}
