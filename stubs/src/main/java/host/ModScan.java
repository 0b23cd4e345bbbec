/*
 * Stand-in: the host's mod discovery, as Forge's loader does it before the game starts. It reads every
 * META-INF/mods.toml on the class path and scans the classes beside it for @Mod and @Mod.EventBusSubscriber,
 * reading the annotations from the bytes so that no game class is loaded here.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

public final class ModScan {
    /** mod id -> {display name, root}; mandatory dependencies per mod id. */
    private static final Map<String, String[]> MODS = new LinkedHashMap<>();
    private static final Map<String, List<String>> DEPENDS = new LinkedHashMap<>();
    /** {class name, mod id} of each @Mod class; {class name, mod id, bus, dists} of each subscriber. */
    private static final List<String[]> MOD_CLASSES = new ArrayList<>(), SUBSCRIBERS = new ArrayList<>();
    private static boolean done;

    private ModScan() {}

    public static synchronized Map<String, String[]> mods() { scan(); return MODS; }
    public static synchronized Map<String, List<String>> depends() { scan(); return DEPENDS; }
    public static synchronized List<String[]> modClasses() { scan(); return MOD_CLASSES; }
    public static synchronized List<String[]> subscribers() { scan(); return SUBSCRIBERS; }

    private static void scan() {
        if (done) return;
        done = true;
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File root = new File(entry);
            try {
                byte[] toml = read(root, "META-INF/mods.toml");
                if (toml == null) continue;
                readToml(new String(toml), root);
                for (byte[] cls : classes(root)) readClass(cls);
            } catch (IOException e) {
                throw new IllegalStateException("cannot scan " + root, e);
            }
        }
        // Mods the start leaves out (--without a,b) are not listed, constructed or registered.
        List<String> without = List.of(System.getProperty("host.without", "").split(","));
        MODS.keySet().removeAll(without);
        MOD_CLASSES.removeIf(m -> without.contains(m[1]));
        SUBSCRIBERS.removeIf(s -> without.contains(s[1]));
    }

    private static void readToml(String text, File root) {
        Config toml = new TomlParser().parse(text);
        List<Config> mods = toml.get("mods");
        for (Config mod : mods) {
            String id = mod.get("modId");
            MODS.put(id, new String[]{mod.getOrElse("displayName", id), root.getPath()});
            List<String> deps = new ArrayList<>();
            List<Config> declared = toml.getOrElse(List.of("dependencies", id), List.of());
            for (Config d : declared) if (Boolean.TRUE.equals(d.get("mandatory"))) deps.add(d.get("modId"));
            DEPENDS.put(id, deps);
        }
    }

    private static void readClass(byte[] bytes) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            String name;

            @Override
            public void visit(int version, int access, String name, String sig, String sup, String[] itf) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                boolean mod = desc.equals("Lnet/minecraftforge/fml/common/Mod;");
                boolean sub = desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
                if (!mod && !sub) return null;
                String[] found = mod ? new String[]{name, ""} : new String[]{name, "", "FORGE", "CLIENT,DEDICATED_SERVER"};
                (mod ? MOD_CLASSES : SUBSCRIBERS).add(found);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    final List<String> dists = new ArrayList<>();

                    @Override public void visit(String key, Object value) { if (key.equals("value") || key.equals("modid")) found[1] = (String) value; }
                    @Override public void visitEnum(String key, String desc, String value) { if (key.equals("bus")) found[2] = value; }
                    @Override public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visitEnum(String k, String d, String value) { dists.add(value); }
                        };
                    }
                    // An explicit empty value array keeps both sides here; Forge would register
                    // such a subscriber for no side.
                    @Override public void visitEnd() { if (sub && !dists.isEmpty()) found[3] = String.join(",", dists); }
                };
            }
        }, ClassReader.SKIP_CODE);
    }

    private static byte[] read(File root, String path) throws IOException {
        if (root.isDirectory()) {
            Path p = root.toPath().resolve(path);
            return Files.exists(p) ? Files.readAllBytes(p) : null;
        }
        if (!root.getName().endsWith(".jar")) return null;
        try (JarFile jar = new JarFile(root)) {
            var e = jar.getEntry(path);
            if (e == null) return null;
            try (InputStream in = jar.getInputStream(e)) { return in.readAllBytes(); }
        }
    }

    private static List<byte[]> classes(File root) throws IOException {
        List<byte[]> out = new ArrayList<>();
        if (root.isDirectory()) {
            try (Stream<Path> walk = Files.walk(root.toPath())) {
                for (Path p : walk.filter(p -> p.toString().endsWith(".class")).toList()) out.add(Files.readAllBytes(p));
            }
        } else {
            try (JarFile jar = new JarFile(root)) {
                for (var e : java.util.Collections.list(jar.entries()))
                    if (e.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(e)) { out.add(in.readAllBytes()); }
            }
        }
        return out;
    }
}
