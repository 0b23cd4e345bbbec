/* Stand-in (host): the game side of the host. It loads the mods once, runs the integrated server with its
 * players, and carries out the typed session lines. Everything the game shows the user is printed through it. */
package net.minecraftforge.fml.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.joml.Vector3f;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import com.jujutsualm.JujutsuAlm;
import com.jujutsualm.client.gui.CTSpinScreen;
import com.jujutsualm.client.gui.SpinHistoryScreen;
import com.jujutsualm.network.CTApplyPacket;
import com.jujutsualm.network.CTSpinRequestPacket;
import com.jujutsualm.network.GuaranteedCTSpinRequestPacket;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.lwjgl.glfw.GLFW;

/**
 * Unlike a running game, nothing here moves on its own: server ticks, client ticks, frames, key
 * presses and joins happen only when a typed line asks for them, all on the thread that calls
 * line.
 */
public final class Host {
    private static final StringBuilder OUT = new StringBuilder();
    /** Packed light of an open-air block by day: sky light 15, block light 0. */
    private static final int DAYLIGHT = 15 << 20;
    private static boolean modsLoaded;
    private final Path runDir;
    private MinecraftServer server;
    private ServerPlayer player;
    private int mouseX, mouseY;
    /** When the last tick or frame was done (System.nanoTime). */
    private long stepped;

    private Host(Path runDir) { this.runDir = runDir; }

    public static void print(String line) { OUT.append(line).append('\n'); }

    public static Host start(Path runDir, boolean fresh) throws Exception {
        if (fresh && Files.exists(runDir.resolve("world")))
            try (var walk = Files.walk(runDir.resolve("world"))) {
                walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        if (!modsLoaded) {
            ModLoader.load(runDir.resolve("config"));
            modsLoaded = true;
        }
        Host host = new Host(runDir);
        host.startServer();
        return host;
    }

    private void startServer() {
        server = new MinecraftServer(runDir.resolve("world"));
        Clients.start(server);
        ServerLifecycleHooks.current = server;
        print("[host] server started, world " + runDir.resolve("world"));
        player = login("Dev");
    }

    private ServerPlayer login(String name) {
        ServerPlayer p = server.m_6846_().join(name);
        Clients.join(p);
        print("[host] " + name + " joined (permission level " + server.m_6846_().permission(p) + ")");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            if (other == p) continue;
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, p));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, other));
        }
        return p;
    }

    public String take() {
        String s = OUT.toString();
        OUT.setLength(0);
        return s;
    }

    /** One typed line; returns what it printed. */
    public String line(String line) {
        try {
            run(line.trim());
        } catch (Exception e) {
            print("[host] error: " + e);
        }
        return take();
    }

    private void run(String line) throws Exception {
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(player.m_20203_(), line);
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "op" -> {
                server.m_6846_().setPermission(player.name(), Integer.parseInt(w[1]));
                print("[host] " + player.name() + " now has permission level " + w[1]);
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                // Ticks run back to back with no wait between them, unlike the game's steady 20 a
                // second, and each server tick is followed by one tick of every logged-in player's
                // client.
                for (int i = 0; i < n; i++) {
                    server.tick();
                    for (ServerPlayer p : server.m_6846_().m_11314_()) Clients.on(p, () -> Minecraft.m_91087_().tick());
                }
                print("[host] " + n + " tick(s), server tick " + server.m_129921_());
                stepped = System.nanoTime();
            }
            case "use" -> use(w[1]);
            case "effect" -> {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(w[1]));
                if (effect == null) throw new IllegalArgumentException("no effect " + w[1]);
                player.m_7292_(new MobEffectInstance(effect, w.length > 3 ? Integer.parseInt(w[3]) * 20 : -1, w.length > 2 ? Integer.parseInt(w[2]) : 0));
                print("[host] " + player.name() + " now has " + player.m_21124_(effect));
            }
            case "jjc" -> jjc(w);
            case "die" -> {
                player.m_21153_(0);
                player.m_6667_(player.m_269291_().m_269264_());
            }
            case "respawn" -> {
                ServerPlayer old = player;
                player = server.m_6846_().respawn(old);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
                print("[host] " + player.name() + " respawned");
            }
            case "loot" -> loot(new ResourceLocation(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "state" -> state();
            case "login" -> {
                ServerPlayer existing = server.m_6846_().m_11255_(w[1]);
                player = existing != null ? existing : login(w[1]);
            }
            case "as" -> {
                ServerPlayer p = server.m_6846_().m_11255_(w[1]);
                if (p == null) throw new IllegalArgumentException("no player " + w[1]);
                player = p;
                print("[host] acting as " + p.name());
            }
            case "restart" -> {
                String name = player.name();
                quit();
                startServer();
                if (!name.equals(player.name())) player = login(name);
            }
            case "logout" -> {
                ServerPlayer p = server.m_6846_().m_11255_(w[1]);
                if (p == null || p == player) throw new IllegalArgumentException("no other player " + w[1]);
                leave(p);
                print("[host] " + p.name() + " left");
            }
            case "quit" -> quit();
            case "frame" -> {
                // At most ten frames a second: a frame comes 0.1 s after the last tick or frame at the earliest.
                Thread.sleep(Math.max(0, stepped / 1_000_000 + 100 - System.nanoTime() / 1_000_000));
                Clients.on(player, this::frame);
                stepped = System.nanoTime();
            }
            case "key" -> key(w[1], w.length > 2 ? w[2] : "tap");
            case "walk" -> walk(Float.parseFloat(w[1]), Float.parseFloat(w[2]), w.length > 3 ? w[3] : "1");
            case "look" -> Clients.on(player, () -> {
                LocalPlayer self = Minecraft.m_91087_().f_91074_;
                self.m_146922_(Float.parseFloat(w[1]));
                self.m_146926_(Float.parseFloat(w[2]));
                self.m_108640_();
            });
            case "wall" -> {
                server.m_129783_().walls.add(Double.parseDouble(w[1]));
                print("[host] a wall across x " + w[1]);
            }
            case "spawn" -> spawn(w);
            case "tp" -> {
                Entity moved = w.length > 4 ? nearest(w[4]) : player;
                moved.m_6034_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                print("[host] " + name(moved) + " is at " + w[1] + " " + w[2] + " " + w[3]);
            }
            case "send" -> Clients.on(player, () -> send(w));
            case "hurt" -> hurt(Float.parseFloat(w[1]), w.length > 2 ? w[2] : null);
            case "click", "scroll", "type", "press" -> Clients.on(player, () -> input(w, line));
            case "alm" -> Clients.on(player, () -> alm(w));
            default -> print("[host] unknown verb: " + w[0]);
        }
    }

    private void quit() {
        for (ServerPlayer p : java.util.List.copyOf(server.m_6846_().m_11314_())) leave(p);
        server.save();
        print("[host] world saved, server stopped");
    }

    private void leave(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        Clients.leave(p);
        server.m_6846_().leave(p);
    }

    /** Input to the open screen of the current player's client; the mouse stays where it last was. */
    private void input(String[] w, String line) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) throw new IllegalStateException("no screen is open");
        switch (w[0]) {
            case "click" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                screen.m_6375_(mouseX, mouseY, w.length > 3 && w[3].equals("right") ? 1 : 0);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                screen.m_6050_(mouseX, mouseY, Double.parseDouble(w[3]));
            }
            case "type" -> {
                // Each character reaches the screen with modifiers 0, so typed text never carries
                // Shift or Ctrl the way a real character event from GLFW can.
                for (char c : line.substring(line.indexOf(' ') + 1).toCharArray()) screen.m_5534_(c, 0);
            }
            default -> {
                int mods = 0;
                String key = w[1].toUpperCase();
                for (; key.contains("+"); key = key.substring(key.indexOf('+') + 1)) {
                    String mod = key.substring(0, key.indexOf('+'));
                    mods |= mod.equals("CTRL") ? GLFW.GLFW_MOD_CONTROL : mod.equals("SHIFT") ? GLFW.GLFW_MOD_SHIFT : GLFW.GLFW_MOD_ALT;
                }
                try {
                    int code = key.length() == 1 ? key.charAt(0) : GLFW.class.getField("GLFW_KEY_" + (key.equals("ESC") ? "ESCAPE" : key)).getInt(null);
                    // The scan code passed is always 0, where the game's keyboard handler passes
                    // the key's real scan code. A one-character key is sent as its upper-case
                    // character code, which equals GLFW's key code for letters and digits: "a"
                    // gives 65, GLFW_KEY_A.
                    screen.m_7933_(code, 0, mods);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("unknown key " + w[1]);
                }
            }
        }
    }

    /** ALM on the player's client: a spin (regular or guaranteed) with its screen, applying a technique, the history. */
    private void alm(String[] w) {
        if (LoadingModList.get().getModFileById("jujutsualm") == null) throw new IllegalStateException("jujutsualm is not loaded");
        Minecraft mc = Minecraft.m_91087_();
        switch (w[1]) {
            case "spin", "guaranteed" -> {
                mc.m_91152_(new CTSpinScreen());
                JujutsuAlm.CHANNEL.sendToServer(w[1].equals("spin") ? new CTSpinRequestPacket() : new GuaranteedCTSpinRequestPacket(w[2]));
            }
            case "apply" -> JujutsuAlm.CHANNEL.sendToServer(new CTApplyPacket(Integer.parseInt(w[2]), w.length > 3 && w[3].equals("sixeyes")));
            case "history" -> mc.m_91152_(new SpinHistoryScreen());
            default -> throw new IllegalArgumentException("alm spin | guaranteed <rarity> | apply <id> [sixeyes] | history");
        }
    }

    /** A client-to-server message of a mod's channel, by its name, from its record's numbers (send PacketDodgeInvestment 0 0 1 0). */
    private static void send(String[] w) {
        for (SimpleChannel channel : SimpleChannel.ALL) {
            Class<?> type = channel.message(w[1]);
            if (type == null) continue;
            try {
                Class<?>[] kinds = java.util.Arrays.stream(type.getRecordComponents()).map(c -> c.getType()).toArray(Class<?>[]::new);
                Object[] args = new Object[kinds.length];
                for (int i = 0; i < args.length; i++)
                    args[i] = kinds[i] == int.class ? (Object) Integer.parseInt(w[2 + i]) : kinds[i] == float.class ? (Object) Float.parseFloat(w[2 + i]) : Double.parseDouble(w[2 + i]);
                channel.sendToServer(type.getDeclaredConstructor(kinds).newInstance(args));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot make " + w[1], e);
            }
            return;
        }
        throw new IllegalArgumentException("no message " + w[1]);
    }

    /** One client frame: the camera, the world and the HUD, or the open screen; strings by row (y, then x:"text") and the number of filled boxes. */
    private void frame() {
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = new GuiGraphics();
        if (mc.f_91080_ == null) {
            camera(mc);
            renderWorld(mc);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, 1f));
            if (g.fills > 0 || !g.texts.isEmpty()) print("[frame] hud, " + g.fills + " boxes");
        } else {
            mc.f_91080_.m_88315_(g, mouseX, mouseY, 0f);
            print("[frame] " + mc.f_91080_.getClass().getSimpleName() + " " + Minecraft.WIDTH + "x" + Minecraft.HEIGHT + ", mouse at " + mouseX + "," + mouseY + ", " + g.fills + " boxes");
        }
        Map<Integer, StringBuilder> rows = new TreeMap<>();
        g.texts.stream().sorted(java.util.Comparator.comparingInt(GuiGraphics.Text::x))
                .filter(t -> !t.text().isEmpty()).forEach(t -> rows.computeIfAbsent(t.y(), y -> new StringBuilder()).append("  ").append(t.x()).append(":\"").append(t.text()).append('"'));
        rows.forEach((y, row) -> print("[frame] y=" + y + row));
    }

    /** The main camera set up on the local player, as the camera type asks, and the view bobbing; where it is, how it turns and how far from the eyes. */
    private void camera(Minecraft mc) {
        LocalPlayer self = mc.f_91074_;
        mc.f_91063_.m_109089_(1f, System.nanoTime(), new PoseStack());
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 at = camera.m_90583_();
        print(String.format("[camera] %s at %.2f %.2f %.2f (yaw %.0f, pitch %.0f)%s, %.2f from %s's eyes%s", mc.f_91066_.m_92176_(), at.f_82479_, at.f_82480_,
                at.f_82481_, camera.m_90590_(), camera.m_90589_(), mc.f_91063_.bobbed ? ", view bobbing" : "", at.m_82554_(self.m_20299_(1f)), self.name(),
                self.f_19794_ ? ", " + self.name() + " has no-clip" : ""));
        if (self.autoJumpCheck != null) print(String.format("[camera] auto-jump check on a move of %.2f %.2f", self.autoJumpCheck[0], self.autoJumpCheck[1]));
    }

    /** A walk on the current player's client: the movement input held for some ticks (forward and sideways, -1 to 1). */
    private void walk(float forward, float side, String ticks) throws Exception {
        Input input = Clients.of(player).f_91074_.f_108618_;
        input.f_108567_ = forward;
        input.f_108566_ = side;
        try {
            run("tick " + ticks);
        } finally {
            input.f_108567_ = input.f_108566_ = 0;
        }
    }

    /** With no screen open, the world once: every entity in the client's level through the entity render dispatcher, and the tint of what it holds;
     * then the AFTER_LEVEL stage, the post chains it processed, the shaders that drew and the client's dynamic textures. */
    private void renderWorld(Minecraft mc) {
        Entity camera = mc.f_91074_;
        for (Entity e : mc.f_91073_.m_104735_()) {
            EntityRenderer<?> renderer = mc.m_91290_().m_114382_(e);
            Vector3f at = new Vector3f((float) (e.m_20185_() - camera.m_20185_()), (float) (e.m_20186_() - camera.m_20186_()), (float) (e.m_20189_() - camera.m_20189_()));
            Frame frame = new Frame(at);
            PoseStack pose = new PoseStack();
            // Every entity gets the fixed DAYLIGHT light and a partial tick of 0, whereas the
            // game's level renderer passes the light packed at each entity's own position, so
            // darkness or a nearby torch never shows in these frames.
            mc.m_91290_().m_114384_(e, at.x, at.y, at.z, e.m_146908_(), 0, pose, frame, DAYLIGHT);
            String cancelled = "render cancelled, " + (frame.by == null ? "nothing drawn" : "drawn by " + frame.by);
            print("[render] " + e.m_7755_().getString() + ": " + (mc.m_91290_().rendered != e ? cancelled : renderer == null ? "no renderer" : renderer.getClass().getSimpleName())
                    + (e instanceof AbstractClientPlayer p ? " (" + p.m_108564_() + ")" : ""));
            frame.print("[render]   ", pose);
            if (e instanceof LivingEntity l && !l.m_21205_().m_41619_()) {
                int tint = Minecraft.ITEM_COLORS.m_92676_(l.m_21205_(), 0);
                print("[render]   main hand " + l.m_21205_() + (tint == -1 ? ", not tinted" : String.format(", tint 0x%08X", tint)));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, 0));
        for (PostChain chain : PostChain.ALL) if (chain.processed) print("[post] " + chain);
        PostChain.ALL.forEach(chain -> chain.processed = false);
        for (ShaderInstance shader : Minecraft.SHADERS) if (shader.drawn > 0) print("[shader] " + shader);
        mc.m_91097_().textures.forEach((at, texture) -> print("[texture] " + at + ": " + texture));
    }

    /** What JujutsuCraft itself would do: run one of its procedures for the player, or change a player variable. */
    private void jjc(String[] w) throws Exception {
        var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (w[1].equals("set")) {
            Attribute attribute = Attributes.ALL.get("jujutsucraft:" + w[2].toLowerCase());
            if (attribute != null) {
                player.m_21051_(attribute).m_22100_(Double.parseDouble(w[3]));
                print("[jjc] " + player.name() + " " + w[2] + " = " + player.m_21133_(attribute));
                return;
            }
            Field f = vars.getClass().getField(w[2]);
            if (f.getType() == boolean.class) f.setBoolean(vars, Boolean.parseBoolean(w[3]));
            else f.setDouble(vars, Double.parseDouble(w[3]));
            vars.syncPlayerVariables(player);
            print("[jjc] " + player.name() + " " + w[2] + " = " + f.get(vars));
            return;
        }
        Class<?> procedure = Class.forName("net.mcreator.jujutsucraft.procedures." + w[1] + "Procedure", true, Host.class.getClassLoader());
        for (Method m : procedure.getMethods()) {
            if (!m.getName().equals("execute")) continue;
            Object[] args = new Object[m.getParameterCount()];
            // `jjc <procedure> <entity type>`: run for the nearest entity of that type; `jjc <procedure> <name>`: the named
            // player or entity is the procedure's second entity (jjc LogicAttack Dev).
            Entity who = w.length > 2 && w[2].contains(":") ? nearest(w[2]) : player;
            double[] position = {who.m_20185_(), who.m_20186_(), who.m_20189_()};
            int arg = who == player ? 2 : 3, doubles = 0, entities = 0;
            for (int i = 0; i < args.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                args[i] = t == double.class ? (Object) (arg + doubles < w.length ? Double.parseDouble(w[arg + doubles++]) : position[Math.min(2, doubles++)])
                        : t == boolean.class ? (Object) false : t == String.class ? "" : t.isInstance(who) ? (entities++ > 0 && who == player && w.length > 2 ? named(w[2]) : who)
                        : t.isInstance(player.m_9236_()) ? player.m_9236_() : null;
            }
            Object result = m.invoke(null, args);
            if (m.getReturnType() != void.class) print("[jjc] " + w[1] + " for " + name(who) + " -> " + result);
            return;
        }
    }

    /** A key mapping pressed and/or released on the client; JujutsuCraft's key messages run its procedures on the server. */
    private void key(String mapping, String how) throws Exception {
        KeyMapping bound = KeyMapping.ALL.get(mapping);
        if (bound != null) {
            Clients.on(player, () -> press(bound, how));
            return;
        }
        String[] procedures = KEYS.get(mapping);
        if (procedures == null) throw new IllegalArgumentException("unknown key mapping " + mapping);
        if (!how.equals("up")) {
            // Sneaking here just sets the server player's shift flag, with no client movement
            // input or packet in between as in the game.
            if (mapping.equals("key.sneak")) player.m_20260_(true);
            else jjc(new String[]{"jjc", procedures[0]});
        }
        if (!how.equals("down")) {
            if (mapping.equals("key.sneak")) player.m_20260_(false);
            else if (procedures.length > 1) jjc(new String[]{"jjc", procedures[1]});
        }
        if (mapping.equals("key.sneak")) print("[host] " + player.name() + (player.m_6144_() ? " is sneaking" : " stands up"));
    }

    /** The physical key of a key mapping, as the keyboard handler passes it on (set, then click); a client tick handles it. */
    private void press(KeyMapping mapping, String how) {
        InputConstants.Key key = mapping.getKey();
        if (!how.equals("up")) {
            KeyMapping.m_90837_(key, true);
            KeyMapping.m_90835_(key);
        }
        String seen = mapping.m_90857_() || mapping.clicks() > 0 ? mapping.m_90860_() + " sees it" : how.equals("up") ? "released" : "claimed, no mapping sees it";
        if (!how.equals("down")) KeyMapping.m_90837_(key, false);
        print("[key] " + player.name() + " " + how + " " + key + ": " + seen);
        Minecraft.m_91087_().tick();
    }

    private static final Map<String, String[]> KEYS = Map.of("key.sneak", new String[0],
            "key.jujutsucraft.change_technique", new String[]{"KeyChangeTechniqueOnKeyPressed"},
            "key.jujutsucraft.start_technique", new String[]{"StartCursedTechnique", "KeyStartTechniqueOnKeyReleased"},
            "key.jujutsucraft.reverse_cursed_technique", new String[]{"KeyReverseCursedTechniqueOnKeyPressed"});

    /** An entity at the player or at x y z, with the data typed ({MaximumSpeed:1b}) merged into its saved data, as /summon does. */
    private void spawn(String[] w) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1]));
        if (type == null) throw new IllegalArgumentException("no entity type " + w[1]);
        Entity e = type.m_20615_(player.m_9236_());
        if (w.length > 4) e.m_6034_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        else e.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        // Only a flat list of key:value pairs is read, and the value's last letter picks its type:
        // b byte, f float, d double, anything else int. {MaximumSpeed:1b} stores byte 1. Unlike
        // the SNBT that /summon reads, there are no strings, lists, nested compounds, shorts or
        // longs, and a bare decimal such as 1.5 fails as an int.
        if (w[w.length - 1].startsWith("{")) {
            CompoundTag tag = e.save();
            for (String pair : w[w.length - 1].replaceAll("[{}]", "").split(",")) {
                String key = pair.substring(0, pair.indexOf(':')), v = pair.substring(pair.indexOf(':') + 1), n = v.substring(0, v.length() - 1);
                if (v.endsWith("b")) tag.m_128344_(key, Byte.parseByte(n));
                else if (v.endsWith("f")) tag.m_128350_(key, Float.parseFloat(n));
                else if (v.endsWith("d")) tag.m_128347_(key, Double.parseDouble(n));
                else tag.m_128405_(key, Integer.parseInt(v));
            }
            e.load(tag);
        }
        player.m_9236_().m_7967_(e);
    }

    /** A player by name, or the nearest entity of a type: the other entity a procedure is run on (jjc LogicAttack Dev). */
    private Entity named(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        return p != null ? p : nearest(name);
    }

    /** Generic damage to the player, or to the nearest entity of a type. */
    private void hurt(float amount, String type) {
        Entity target = type == null ? player : nearest(type);
        target.m_6469_(target.m_269291_().m_269264_(), amount);
    }

    /** The nearest entity of a type (e.g. zombie or jjshikigami:shikigami) within 64 blocks. */
    private Entity nearest(String type) {
        return near().stream().filter(e -> name(e).equals(type) || name(e).equals("minecraft:" + type)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no " + type + " near " + player.name()));
    }

    /** Entities within 64 blocks of the player, nearest first. */
    private java.util.List<Entity> near() {
        return player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(64), e -> !(e instanceof Player)).stream()
                .sorted(java.util.Comparator.comparingDouble(player::m_20280_)).toList();
    }

    public static String name(Entity e) { return e.m_7755_().getString(); }

    private void use(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // The game would use whatever the hand already holds; here a fresh stack of the item is
        // put in the main hand first whenever the hand is empty or holds a different item.
        if (held.m_41619_() || held.m_41720_() != item) player.m_21008_(InteractionHand.MAIN_HAND, held = new ItemStack(item));
        InteractionResultHolder<ItemStack> result = item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
        print("[host] " + player.name() + " used " + id + ": " + result.m_19089_() + ", main hand now " + player.m_21205_());
    }

    private void loot(ResourceLocation table, int times) {
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < times; i++) {
            LootContext context = new LootContext(server.m_129783_(), server.m_129783_().m_213780_(), table);
            // The stand-in has no vanilla loot tables: a roll starts empty and the global loot modifiers run on it.
            for (ItemStack s : server.lootModifiers().modify(new ObjectArrayList<>(), context))
                counts.merge(ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString(), s.m_41613_(), Integer::sum);
        }
        print("[host] " + table + " rolled " + times + " time(s): " + (counts.isEmpty() ? "nothing" : counts));
    }

    private void state() {
        print("[state] " + player.name() + " health " + player.m_21223_() + "/" + player.m_21233_() + String.format(", at %.2f %.2f %.2f", player.m_20185_(), player.m_20186_(), player.m_20189_()));
        for (Map.Entry<String, Attribute> e : Attributes.ALL.entrySet()) {
            AttributeInstance a = player.m_21051_(e.getValue());
            if (a.m_22135_() != a.m_22099_().m_22082_() || !a.m_22122_().isEmpty())
                print("[state] attribute " + e.getKey() + " = " + a.m_22135_() + " (base " + a.m_22115_() + ", " + a.m_22122_().size() + " modifier(s))");
        }
        for (MobEffectInstance e : player.m_21220_())
            print("[state] effect " + ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()) + " " + e);
        print("[state] persistent data " + player.getPersistentData());
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> print("[state] jujutsucraft variables " + v));
        player.m_8960_().all().forEach((a, p) -> { if (p.m_8193_()) print("[state] advancement " + a.m_138327_()); });
        for (var seen : Clients.of(player).f_91073_.m_6907_())
            print("[state] " + player.name() + "'s client sees " + seen.name() + ": persistent data " + seen.getPersistentData());
        for (Entity seen : Clients.of(player).f_91073_.entities())
            if (!seen.m_20088_().toString().equals("{}")) print("[state] " + player.name() + "'s client sees " + name(seen) + ": synched data " + seen.m_20088_());
        for (Entity e : near()) {
            LivingEntity l = (LivingEntity) e;
            print(String.format("[state] %s at %.1f %.1f %.1f, size %.2fx%.2f, health %.1f/%.1f, damage %.2f, speed %.3f, armor %.1f, target %s",
                    name(e), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_20205_(), e.m_20206_(), l.m_21223_(), l.m_21233_(),
                    l.m_21133_(Attributes.f_22281_), l.m_21133_(Attributes.f_22279_), l.m_21133_(Attributes.f_22284_), e instanceof Mob m && m.m_5448_() != null ? name(m.m_5448_()) : "none"));
        }
    }
}
