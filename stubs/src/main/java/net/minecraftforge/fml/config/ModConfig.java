/* Stand-in for Forge's ModConfig: a spec bound to its TOML file under run/config. */
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId, fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type; this.spec = spec; this.modId = modId; this.fileName = fileName;
    }

    public Type getType() { return type; }
    public String getFileName() { return fileName; }

    /** Reads the file (writing defaults for what it lacks) and binds the spec to it. */
    public void load(Path configDir) { spec.load(configDir.resolve(fileName)); }
}
