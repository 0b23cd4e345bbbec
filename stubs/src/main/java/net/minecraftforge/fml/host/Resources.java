/* Stand-in (host): finds data and asset files on the class path roots, in folders and jars. */
package net.minecraftforge.fml.host;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
    private Resources() {}

    /** The class path roots the game was loaded from. */
    public static List<File> roots() {
        List<File> roots = new ArrayList<>();
        if (Resources.class.getClassLoader() instanceof URLClassLoader l)
            for (URL u : l.getURLs()) roots.add(new File(u.getPath()));
        return roots;
    }

    /** Every entry named top/<namespace>/rest, e.g. assets/raldator/lang/en_us.json. */
    public static List<URL> find(String top, String rest) {
        List<URL> found = new ArrayList<>();
        for (String entry : entries(top + "/")) {
            String tail = entry.substring(top.length() + 1);
            int slash = tail.indexOf('/');
            if (slash > 0 && tail.substring(slash + 1).equals(rest)) found.add(get(entry));
        }
        return found;
    }

    /** Entry names below a prefix, over all roots. */
    public static List<String> entries(String prefix) {
        List<String> names = new ArrayList<>();
        for (File root : roots()) {
            try {
                if (root.isDirectory()) {
                    Path base = root.toPath();
                    Path dir = base.resolve(prefix);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(Files::isRegularFile).forEach(p -> names.add(base.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                } else if (root.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root)) {
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix)).forEach(e -> names.add(e.getName()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + root, e);
            }
        }
        return names;
    }

    public static URL get(String path) { return Resources.class.getClassLoader().getResource(path); }
}
