/* Stand-in for Minecraft's ResourceManager: the client's resources are the assets on the class path. */
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.net.URL;

import net.minecraftforge.fml.host.Resources;

public interface ResourceManager extends ResourceProvider {
    ResourceManager CLASS_PATH = at -> {
        URL url = Resources.get("assets/" + at.m_135827_() + "/" + at.m_135815_());
        if (url == null) throw new FileNotFoundException(at.toString());
        return url.openStream();
    };
}
