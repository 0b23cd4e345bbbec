/* Stand-in for Minecraft's client: one per logged-in player in this process; m_91087_ answers the client that is
 * being served (the host switches it while it delivers a packet or input to that player's client). */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.host.Host;

public class Minecraft {
    private static Minecraft current;
    public static final int WIDTH = 640, HEIGHT = 360;
    /** Built once, when the mods have loaded; every client in this process draws with it. */
    public static EntityRenderDispatcher renderers;
    public static final EntityModelSet MODELS = new EntityModelSet();
    public static final ItemColors ITEM_COLORS = new ItemColors();
    /** The shaders mods registered (RegisterShadersEvent) when they loaded. */
    public static final List<ShaderInstance> SHADERS = new ArrayList<>();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final TextureManager textures = new TextureManager();
    private final Window window = new Window();
    private final RenderTarget mainTarget = new RenderTarget();

    public static Minecraft m_91087_() { return current; }
    public static void setCurrent(Minecraft mc) { current = mc; }
    public EntityRenderDispatcher m_91290_() { return renderers; }
    public EntityModelSet m_167973_() { return MODELS; }
    public TextureManager m_91097_() { return textures; }
    /** Paused while a screen that pauses the game is open, as in single player. */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainTarget; }
    public ResourceManager m_91098_() { return ResourceManager.CLASS_PATH; }
    /**
     * This builds a new listener on each call, where Minecraft returns the local player's own
     * connection.
     */
    public ClientPacketListener m_91403_() { return f_91073_ == null ? null : new ClientPacketListener(f_91073_); }

    /** One client tick: Forge's START event, the F5 key, the local player, the open screen, Forge's END event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        while (Options.TOGGLE_PERSPECTIVE.m_90859_()) f_91066_.m_92157_(f_91066_.m_92176_().m_90618_());
        if (f_91074_ != null) f_91074_.m_8119_();
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        // Null only closes the screen; Minecraft would open the title screen when there is no
        // level, or the death screen for a dead player.
        if (screen != null) screen.m_6575_(this, WIDTH, HEIGHT);
        String who = f_91074_ == null ? "" : f_91074_.name() + " ";
        Host.print("[screen] " + who + (screen == null ? "closed the screen" : "opened " + screen.getClass().getSimpleName()));
    }
}
