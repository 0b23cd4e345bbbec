/*
 * Runs a client camera session driven by server packets: receive starts or feeds a session with
 * tick-stamped anchor points on a ProjectionCameraTrack, and anchor, called per frame, replays
 * that track and smooths the camera toward it. While a session is active the view is forced to
 * third-person back, tick ends the session on death, dimension change, a finished return or packet
 * timeout, and movement blanks the player's input. reset restores the view saved when the first
 * session began and clears the shared static state.
 */
package com.obsadex.mollyanna.client;

import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketCancelProjection;
import com.obsadex.mollyanna.network.PacketProjectionCamera;
import com.obsadex.mollyanna.projection.ProjectionCameraTrack;

import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mollyanna", value = Dist.CLIENT)
public final class ProjectionCamera {
    /**
     * previousView is captured only when no session was running, so a session replacing another
     * still restores the original view.
     */
    private static UUID session; private static ResourceLocation dimension; private static CameraType previousView; private static boolean returning, cancelRequested;
    private static ProjectionCameraTrack track;
    /**
     * frameSeconds is written by anchor and read by rearDistance, so the easing uses the latest
     * frame's time.
     */
    private static double rearDistance=4, frameSeconds; private static Vec3 smooth; private static long renderedAt,returnAt;
    private static int missedTicks;
    private ProjectionCamera() {}

    public static void receive(PacketProjectionCamera packet) {
        Minecraft mc=Minecraft.m_91087_(); if(mc.f_91074_==null||mc.f_91073_==null||!mc.f_91073_.m_46472_().m_135782_().equals(packet.dimension())) return;
        long received=System.nanoTime();
        if(packet.active()){
            if(!packet.session().equals(session)){
                if(session==null)previousView=mc.f_91066_.m_92176_();
                // A new session id restarts the track, starts smoothing from the player's current
                // position and clears the cancel request.
                session=packet.session(); dimension=packet.dimension(); smooth=mc.f_91074_.m_146892_(); track=new ProjectionCameraTrack(); cancelRequested=false; rearDistance=4; renderedAt=received;
            }
            track.add(packet.tick(), packet.anchor().f_82479_, packet.anchor().f_82480_, packet.anchor().f_82481_);
            // Each active packet resets missedTicks, which keeps tick from timing the session out.
            missedTicks=0;returning=false;
            // Force third-person view while the projection is active.
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            return;
        }
        // An inactive packet for another session is ignored; for this one, firstPerson ends at
        // once, otherwise the camera eases back first.
        if(packet.session().equals(session)){
            if(packet.firstPerson()){reset();return;}
            returning=true;returnAt=received;
        }
    }

    public static boolean active(){ return session!=null; }
    public static double rearDistance(double desiredWorldDistance){
        // Snap inward when the limit shrinks; ease outward otherwise.
        rearDistance=desiredWorldDistance < rearDistance ? desiredWorldDistance :
            rearDistance+(desiredWorldDistance-rearDistance)*(1-Math.exp(-8*frameSeconds));
        return rearDistance;
    }
    public static Vec3 anchor(float partial){
        Minecraft mc=Minecraft.m_91087_(); if(session==null) return null;
        if(mc.f_91074_==null||mc.f_91073_==null||!mc.f_91074_.m_6084_()||!mc.f_91073_.m_46472_().m_135782_().equals(dimension)){reset();return null;}
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        // dt is clamped to [0, 0.1] seconds so a stalled frame cannot jump the replay or the
        // smoothing.
        long now=System.nanoTime(); double dt=Mth.m_14008_((now-renderedAt)/1_000_000_000D,0,.1); renderedAt=now; frameSeconds=dt;
        ProjectionCameraTrack.Point replay=track.advance(dt);
        Vec3 target=returning ? mc.f_91074_.m_20299_(partial) : new Vec3(replay.x(),replay.y(),replay.z());
        // Smoothing moves a share 1-e^(-14dt) of the way to the target: about 0.20 at dt 0.016.
        smooth=smooth.m_165921_(target,1-Math.exp(-14*dt));return smooth;
    }


    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event){
        if(event.phase!=TickEvent.Phase.START||session==null)return;Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91074_==null||mc.f_91073_==null||!mc.f_91074_.m_6084_()||!mc.f_91073_.m_46472_().m_135782_().equals(dimension)){reset();return;}
        // While paused, missedTicks stops counting, so a pause alone does not time the session
        // out.
        if(mc.m_91104_())return;
        // The return ends once the squared gap falls under .01 or 450 ms have passed since it
        // began.
        if(returning && (smooth.m_82557_(mc.f_91074_.m_146892_())<.01||System.nanoTime()-returnAt>450_000_000L)){reset();return;}
        // Give up if no camera packet has arrived for sixty ticks.
        if(++missedTicks>60){reset();return;}
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
    }

    @SubscribeEvent public static void movement(MovementInputUpdateEvent event){
        if(session==null||returning||event.getEntity()!=Minecraft.m_91087_().f_91074_)return;
        Input input=event.getInput();
        // The cancel packet is sent at most once per session, on the first tick that either flag
        // is set.
        if(input.f_108572_||input.f_108573_){if(!cancelRequested){cancelRequested=true;ModNetwork.CHANNEL.sendToServer(new PacketCancelProjection(session));}}
        if(cancelRequested)return;
        // Until a cancel is requested, both axes are zeroed and the other flags cleared;
        // afterwards input passes through unchanged.
        input.f_108566_=0;input.f_108567_=0;input.f_108572_=input.f_108571_=input.f_108570_=input.f_108569_=input.f_108568_=false;
    }

    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event){reset();}
    /**
     * Restoring previousView before clearing it returns the player to the view held before the
     * first session.
     */
    private static void reset(){ if(previousView!=null) Minecraft.m_91087_().f_91066_.m_92157_(previousView); session=null; dimension=null; previousView=null;track=null;smooth=null;cancelRequested=false;returning=false;missedTicks=0; }
}
