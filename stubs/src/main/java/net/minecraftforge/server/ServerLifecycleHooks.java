/* Stand-in for Forge's ServerLifecycleHooks: the running server (set by the host when it starts one). */
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    public static MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }
}
