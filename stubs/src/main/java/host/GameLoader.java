/*
 * Stand-in: the transforming class loader of the host. It owns the game side (Minecraft, Forge, the other mods and
 * the three mods), defines those classes itself and passes them through Mixin; everything else is parent-first.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameLoader extends URLClassLoader {
    private static final String[] OWNED = {"net.minecraft.", "com.mojang.", "net.minecraftforge.", "net.mcreator.",
            "com.jujutsualm.", "com.jujutsurebalanced.", "dev.raldator.", "com.example.jjshikigami.",
            "com.obsadex.mollyanna.", "org.lwjgl."};
    IMixinTransformer transformer;

    static { registerAsParallelCapable(); }

    GameLoader(URL[] urls, ClassLoader parent) { super(urls, parent); }

    static boolean owned(String name) {
        for (String p : OWNED) if (name.startsWith(p)) return true;
        return false;
    }

    boolean isLoaded(String name) { return findLoadedClass(name) != null; }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Owned names skip URLClassLoader's parent-first delegation, so game classes are defined
        // here even if the parent has them.
        if (!owned(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = bytes(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** The untransformed bytes of any class on the class path, JDK classes included. */
    byte[] bytes(String name) {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        if (url == null) url = ClassLoader.getSystemResource(path);
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
