package dev.raldator.client;

import dev.raldator.CustomTrait;
import dev.raldator.TraitValues;
import dev.raldator.fix.ShikiPreview;

import net.minecraft.client.Minecraft;

/**
 * Client-side receiver for values broadcast from the server. Runs in the
 * client dist and applies the values to the local TraitValues (resolving Shiki
 * preview), then opens the editor screen if requested.
 */
public final class ClientHooks {
    private ClientHooks() { }

    public static void receive(boolean open, double[] values, String customName,
                               boolean commandsEditable, String[] commands) {
        CustomTrait.setName(customName);
        // Editability changes only when the editor is opened, so background syncs leave it as it
        // was.
        if (open) CustomTrait.editable = commandsEditable;
        if (commandsEditable) CustomTrait.setCommands(commands);
        receive(open, values);
    }

    public static void receive(boolean open, double[] values) {
        // Runs before the screen opens so the editor shows the received values.
        TraitValues.apply(ShikiPreview.accept(open, values));
        if (open) Minecraft.m_91087_().m_91152_(new TraitEditorScreen());
    }
}
