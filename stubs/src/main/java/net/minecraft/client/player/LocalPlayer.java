/* Stand-in for Minecraft's LocalPlayer: the client's own player. Its AI step takes the movement input (after Forge's
 * event), and after its tick it sends where it is, if that changed, to its server player's connection; what the server
 * made of it is printed. A position the server sends back counts as sent. The jump key held down is the input's jump. */
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.host.Clients;
import net.minecraftforge.fml.host.Host;

public class LocalPlayer extends AbstractClientPlayer {
    public final Input f_108618_ = new Input();
    private double[] sent = {};
    /** autoJumpTime: never queued here, as the host's flat world has no step to jump onto. */
    private int f_108613_;
    /** The move the last tick's auto-jump check was asked about, for the frame; null if none. */
    public float[] autoJumpCheck;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    @Override
    public void m_8107_() {
        f_108618_.f_108572_ = Options.JUMP.m_90857_();
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        super.m_8107_();
    }

    @Override
    public void m_8119_() {
        autoJumpCheck = null;
        super.m_8119_();
        m_108640_();
    }

    /** A move, then the auto-jump check with how far it went, as vanilla's LocalPlayer.move. */
    @Override
    public void move(Vec3 d) {
        double x0 = m_20185_(), z0 = m_20189_();
        super.move(d);
        m_108743_((float) (m_20185_() - x0), (float) (m_20189_() - z0));
    }

    /** updateAutoJump: where vanilla looks for a step ahead; the flat world has none, so it only records the move. */
    protected void m_108743_(float dx, float dz) {
        if (dx != 0 || dz != 0) autoJumpCheck = new float[]{dx, dz};
    }

    /** sendPosition: when the player moved more than 0.0002 blocks (as vanilla) or turned. */
    public void m_108640_() {
        double[] now = now();
        // 4.0E-8 is 0.0002 squared; unlike vanilla, nothing is resent after 20 still ticks.
        if (sent.length > 0 && Math.pow(now[0] - sent[0], 2) + Math.pow(now[1] - sent[1], 2) + Math.pow(now[2] - sent[2], 2) <= 4.0E-8
                && now[3] == sent[3] && now[4] == sent[4]) return;
        sent = now;
        ServerPlayer server = Clients.serverPlayer();
        server.f_8906_.m_7185_(new ServerboundMovePlayerPacket(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_()));
        Host.print(String.format("[move] %s %.2f %.2f %.2f (yaw %.0f, pitch %.0f): %s", name(), m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_(), server.f_8906_.outcome));
    }

    private double[] now() { return new double[]{m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_()}; }

    @Override
    public void sync(Entity from) {
        super.sync(from);
        sent = now();
    }
}
