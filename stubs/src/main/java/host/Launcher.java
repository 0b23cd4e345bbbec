/*
 * Stand-in: the launcher of the host (the part Forge's launcher plays). It boots Mixin with this host's service,
 * builds the transforming class loader that owns the game side, and enters the game reflectively.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

public final class Launcher {
    private static GameLoader loader;
    /** The mixin configs the manifests name (Mixin forgets them from its own list once it has read them). */
    public static final List<Config> CONFIGS = new ArrayList<>();

    private Launcher() {}

    /** Reads typed lines from standard input and prints what the game answers. */
    public static void main(String[] args) throws Exception {
        if (args.length > 2 && args[1].equals("--without")) System.setProperty("host.without", args[2]);
        Session session = session(Path.of(args.length > 0 ? args[0] : "run"), true);
        System.out.print(session.take());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (line.equals("quit") || line.equals("exit")) break;
            System.out.println("> " + line);
            System.out.print(session.run(line));
        }
        System.out.print(session.run("quit"));
    }

    /** Starts a game in runDir (a fresh world when the folder is new) and returns its session. */
    public static synchronized Session session(Path runDir, boolean fresh) throws Exception {
        if (loader == null) boot();
        Class<?> host = Class.forName("net.minecraftforge.fml.host.Host", true, loader);
        Object game = host.getMethod("start", Path.class, boolean.class).invoke(null, runDir, fresh);
        return new Session(game, host.getMethod("line", String.class), host.getMethod("take"));
    }

    private static void boot() throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        loader = new GameLoader(urls.toArray(new URL[0]), Launcher.class.getClassLoader());
        HostMixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        MixinBootstrap.init();
        // Mixin configs are named by the mod jars' manifests, as Forge reads them. A mod left out has no jar: its
        // config (named after the mod) is not read.
        List<String> without = List.of(System.getProperty("host.without", "").split(","));
        for (URL url : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
            try (var in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) for (String c : configs.split(","))
                    if (!without.contains(c.trim().substring(0, c.trim().indexOf('.')))) Mixins.addConfiguration(c.trim());
            }
        }
        CONFIGS.addAll(Mixins.getConfigs());
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        env.setSide(MixinEnvironment.Side.CLIENT);
        // Without this step to the DEFAULT phase no config applies, and nothing says so.
        Method goTo = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        goTo.setAccessible(true);
        goTo.invoke(null, MixinEnvironment.Phase.DEFAULT);
        loader.transformer = HostMixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
    }

    /** One running game as the launcher's side sees it: lines in, printed text out. */
    public static final class Session {
        private final Object game;
        private final Method line, take;

        Session(Object game, Method line, Method take) { this.game = game; this.line = line; this.take = take; }

        /** Runs each typed line in turn and returns all that was printed meanwhile. */
        public String run(String... lines) throws Exception {
            StringBuilder out = new StringBuilder();
            for (String l : lines) out.append((String) line.invoke(game, l));
            return out.toString();
        }

        /** What was printed outside a typed line (the start). */
        public String take() throws Exception { return (String) take.invoke(game); }
    }
}
