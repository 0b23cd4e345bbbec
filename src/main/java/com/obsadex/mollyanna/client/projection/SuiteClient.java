package com.obsadex.mollyanna.client.projection;

import com.mojang.blaze3d.platform.InputConstants;
import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.ModConfigs;
import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.client.DodgeHudSettings;
import com.obsadex.mollyanna.client.ImpactFrame;
import com.obsadex.mollyanna.client.ImpactFrameHandler;
import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketSuiteFx;
import com.obsadex.mollyanna.network.PacketSuiteInput;
import com.obsadex.mollyanna.network.PacketSuiteState;
import com.obsadex.mollyanna.projection.ProjectionCameraTrack;
import com.obsadex.mollyanna.projection.ProjectionSuite;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * The client side of the Projection Sorcery suite: its keys, the state the server sends for each player, the local
 * player's phasing and travel at maximum speed, and the momentum reel and maximum-speed countdown.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, value = Dist.CLIENT)
public final class SuiteClient {
    public static final String CATEGORY = "key.categories.mollyanna";
    public static final KeyMapping SPEED = new KeyMapping("key.mollyanna.speed", GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping STRIKE = new KeyMapping("key.mollyanna.strike", GLFW.GLFW_KEY_R, CATEGORY);
    public static final KeyMapping SEIZE = new KeyMapping("key.mollyanna.seize", GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping AIR_FREEZE = new KeyMapping("key.mollyanna.air_freeze", GLFW.GLFW_KEY_Z, CATEGORY);
    /** Blocks a tick that maximum speed carries the local player at full forward input. */
    public static final double MAX_SPEED_STEP = 1.0;
    /** Client ticks of the impact frame a strike shows its striker. */
    static final int IMPACT_FRAME_TICKS = 3;
    /** Particles along a strike's cue. */
    public static final int CUE_PARTICLES = 8;

    /** The last state of each player, by this client's copy of the player. */
    private static final Map<Player, PacketSuiteState> STATES = new WeakHashMap<>();
    /**
     * Whether the key was down at the last airFreezeKey call; only the change from up to down
     * sends.
     */
    private static boolean airFreezeHeld;

    private SuiteClient() {}

    @Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Keys {
        private Keys() {}

        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent e) {
            for (KeyMapping key : new KeyMapping[]{SPEED, STRIKE, SEIZE, AIR_FREEZE}) e.register(key);
        }
    }

    /** Kept for this client's copy of the player; its USABLE flag in the copy's data, where {@link Mollyanna#has} reads it. */
    public static void receive(PacketSuiteState pkt) {
        // A packet for a player not loaded in this client's level is dropped.
        Player player = Minecraft.m_91087_().f_91073_.m_46003_(pkt.player());
        if (player == null) return;
        // Keyed by the Player object, so a newly made copy of a player has no state until the next
        // packet.
        STATES.put(player, pkt);
        // The USABLE flag is mirrored under Mollyanna.CLIENT_KEY and overwritten by each packet.
        player.getPersistentData().m_128379_(Mollyanna.CLIENT_KEY, (pkt.flags() & PacketSuiteState.USABLE) != 0);
    }

    /** A strike's cue: particles from the player to the target, and an impact frame on the striker's own screen. */
    public static void fx(PacketSuiteFx pkt) {
        // i runs from 0 to CUE_PARTICLES inclusive, giving 9 particles from a to b at steps of
        // 0.125.
        for (int i = 0; i <= CUE_PARTICLES; i++) {
            Vec3 at = pkt.a().m_165921_(pkt.b(), i / (double) CUE_PARTICLES);
            Minecraft.m_91087_().f_91073_.m_7106_(ParticleTypes.f_123745_, at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0);
        }
        // Only the striker sees the impact frame; the packet's player UUID is checked against the
        // local player's.
        if (pkt.type() == PacketSuiteInput.STRIKE && pkt.player().equals(Minecraft.m_91087_().f_91074_.m_20148_()))
            ImpactFrameHandler.addFrames(new ImpactFrame().setDuration(IMPACT_FRAME_TICKS));
    }

    /** The local player's last state, or null. */
    static PacketSuiteState local() {
        // With no player, the null key finds nothing, so this returns null.
        return STATES.get(Minecraft.m_91087_().f_91074_);
    }

    private static boolean has(int flag) {
        PacketSuiteState s = local();
        return s != null && (s.flags() & flag) != 0;
    }

    /**
     * Phasing rests on the MAX flag alone.
     */
    public static boolean phasing() { return has(PacketSuiteState.MAX); }

    /** At maximum speed the local player goes where it looks, with no physics, instead of walking. */
    public static boolean travel(LocalPlayer p) {
        if (!phasing()) return false;
        // The look is scaled by the forward input: full forward moves 1 block a tick, backward
        // input moves back along the look, and no input stands still.
        Vec3 step = p.m_20154_().m_82490_(MAX_SPEED_STEP * p.f_20902_);
        p.m_20334_(step.f_82479_, step.f_82480_, step.f_82481_);
        // The position is set outright with no collision checks, and y is kept at 0 or above.
        p.m_6034_(p.m_20185_() + step.f_82479_, Math.max(0, p.m_20186_() + step.f_82480_), p.m_20189_() + step.f_82481_);
        return true;
    }

    /** In speed mode the Air Freeze key is the suite's: its presses go to Air Freeze only. */
    public static boolean claims(InputConstants.Key key) {
        // The key is claimed only while SPEED is set; outside speed mode it behaves like any other
        // key.
        return has(PacketSuiteState.SPEED) && AIR_FREEZE.getKey().equals(key);
    }

    /** A claimed press sends Air Freeze once until the key is let go; other keys are not Air Freeze's. */
    public static void airFreezeKey(InputConstants.Key key, boolean pressed) {
        if (!AIR_FREEZE.getKey().equals(key)) return;
        // Held-key events with pressed true do not send again until the key has been let go.
        if (pressed && !airFreezeHeld) send(PacketSuiteInput.AIR_FREEZE);
        airFreezeHeld = pressed;
    }

    private static void send(int action) { ModNetwork.CHANNEL.sendToServer(new PacketSuiteInput(action)); }

    /** The mappings' presses, as vanilla counts them, go to the server. */
    @SubscribeEvent
    public static void keys(TickEvent.ClientTickEvent e) {
        // Only the START phase counts, and nothing is sent before a player exists.
        if (e.phase != TickEvent.Phase.START || Minecraft.m_91087_().f_91074_ == null) return;
        while (SPEED.m_90859_()) send(PacketSuiteInput.TOGGLE);
        while (STRIKE.m_90859_()) send(PacketSuiteInput.STRIKE);
        while (SEIZE.m_90859_()) send(PacketSuiteInput.SEIZE);
        while (AIR_FREEZE.m_90859_()) send(PacketSuiteInput.AIR_FREEZE);
    }

    /** In speed mode: the momentum reel and, at maximum speed, its countdown, where their widgets are set. */
    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        PacketSuiteState s = local();
        if (s == null || (s.flags() & PacketSuiteState.SPEED) == 0) return;
        GuiGraphics g = e.getGuiGraphics();
        DodgeHudSettings.Bounds dodge = DodgeHudSettings.load().bounds(g.m_280182_(), g.m_280206_());
        // The momentum widget's automatic x sits 4 px right of the dodge widget. A momentum of
        // 0.456 shows as 46%.
        widget(g, ModConfigs.MOMENTUM_HUD_X, ModConfigs.MOMENTUM_HUD_Y, ModConfigs.MOMENTUM_HUD_SIZE, ModConfigs.MOMENTUM_HUD_OPACITY,
                dodge.x() + dodge.width() + 4, "Momentum " + Math.round(s.momentum() * 100) + "% tier " + s.frameTier(), s.momentum());
        // The countdown's automatic x is 4. Its bar is the remaining ticks over MAX_SPEED_TICKS,
        // so it empties as maximum speed runs out.
        if ((s.flags() & PacketSuiteState.MAX) != 0)
            widget(g, ModConfigs.SPEED_HUD_X, ModConfigs.SPEED_HUD_Y, ModConfigs.SPEED_HUD_SIZE, ModConfigs.SPEED_HUD_OPACITY,
                    4, String.format("Maximum Speed %.1fs", s.remaining() / ProjectionCameraTrack.TICKS_PER_SECOND), s.remaining() / (double) ProjectionSuite.MAX_SPEED_TICKS);
    }

    /** A panel with its label and a bar filled to the fraction; an automatic x (-1) gives the widget's own place. */
    private static void widget(GuiGraphics g, ForgeConfigSpec.DoubleValue x, ForgeConfigSpec.DoubleValue y, ForgeConfigSpec.DoubleValue size,
            ForgeConfigSpec.DoubleValue opacity, double autoX, String label, double fill) {
        // The config values go through DodgeHudSettings, so these widgets are laid out like the
        // dodge widget.
        DodgeHudSettings settings = new DodgeHudSettings(x.get(), y.get(), size.get(), opacity.get());
        DodgeHudSettings.Bounds b = settings.bounds(g.m_280182_(), g.m_280206_());
        // An automatic x replaces only left; top still comes from the bounds. Opacity 0.5 gives
        // 127 << 24, which is 0x7F000000, and opacity 1 gives 0xFF000000.
        int left = (int) (x.get() < 0 ? autoX : b.x()), top = (int) b.y(), alpha = (int) (settings.opacity() * 255) << 24;
        g.m_280509_(left, top, left + (int) b.width(), top + (int) b.height(), alpha | 0x101820);
        g.m_280509_(left + 4, top + (int) b.height() - 10, left + 4 + (int) ((b.width() - 8) * fill), top + (int) b.height() - 4, alpha | 0x40E0FF);
        g.m_280056_(Minecraft.m_91087_().f_91062_, label, left + 4, top + 4, alpha | 0xFFFFFF, true);
    }
}
