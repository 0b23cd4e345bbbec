/* Stand-in for Forge's LoadingModList: the mods the host found in META-INF/mods.toml files. */
package net.minecraftforge.fml.loading;

import host.ModScan;

public final class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();

    public static LoadingModList get() { return INSTANCE; }

    public ModFileInfo getModFileById(String modId) {
        String[] mod = ModScan.mods().get(modId);
        return mod == null ? null : new ModFileInfo(modId, mod[0], mod[1]);
    }

    /** One mod as mods.toml declares it. */
    public record ModFileInfo(String modId, String displayName, String file) {}
}
