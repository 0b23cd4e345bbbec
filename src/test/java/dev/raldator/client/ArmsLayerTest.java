/*
 * Builds a bare client setup by hand and renders ArmsLayer into a buffer source that only records
 * each part's pivot. The PERFECT_BODY effect is registered through a DeferredRegister and a posted
 * RegisterEvent before anything reads it. ClientTraitState is given the player's trait string
 * under the player's UUID. The layer is rendered once with the body unturned and once after a
 * quarter turn is set on the model's body. The test then compares the first recorded pivot and one
 * value of the arm part.
 */
package dev.raldator.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import dev.raldator.Trait;

/** The extra arms' sockets turn with the body, and the shared arm parts keep their own pose. */
class ArmsLayerTest {
    @Test
    void socketsFollowTheBodyRotationAndTheArmIsRestored() {
        // The effect has to exist before the layer reads the trait, and posting RegisterEvent on
        // the bus is what fills the registered entry.
        DeferredRegister<MobEffect> effects = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "raldator");
        Trait.PERFECT_BODY.effect = effects.register("perfect_body", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0) {});
        IEventBus bus = BusBuilder.builder();
        effects.register(bus);
        bus.post(new RegisterEvent(ForgeRegistries.MOB_EFFECTS));
        Minecraft.setCurrent(new Minecraft());
        AbstractClientPlayer player = new RemotePlayer(new ClientLevel(), "holder");
        // ClientTraitState is filled under this UUID, so the UUID has to be set first.
        player.m_20084_(UUID.randomUUID());
        ClientTraitState.receive(player.m_20148_(), "1000000000");
        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context(new EntityModelSet()), false);
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        List<Vector3f> pivots = new ArrayList<>();
        ArmsLayer layer = new ArmsLayer(renderer);

        // Each render type gets a consumer that records the pivot scaled by 16, and JOML's mul
        // changes the vector in place, so the list holds pixel units.
        layer.m_6494_(new PoseStack(), type -> (name, pivot, n) -> pivots.add(pivot.mul(16)), 0, player, 0, 0, 0, 0, 0, 0);
        // With no turn, the first socket sits at (-3.5, 2, 0) px.
        assertEquals(new Vector3f(-3.5f, 2, 0), pivots.get(0));
        model.f_102810_.f_104204_ = (float) (Math.PI / 2);
        // Clearing the first pass's pivots makes index 0 come from the turned render.
        pivots.clear();
        layer.m_6494_(new PoseStack(), type -> (name, pivot, n) -> pivots.add(pivot.mul(16)), 0, player, 0, 0, 0, 0, 0, 0);
        // A quarter turn moves the -3.5 x offset into z: rotating (-3.5, 0) by π/2 gives (0, 3.5).
        assertEquals(0, pivots.get(0).x, 1e-5);
        assertEquals(3.5, pivots.get(0).z, 1e-5);
        // The shared arm part still reads -5 after the second render, so whatever the layer
        // changed on it was put back.
        assertEquals(-5, model.f_102811_.f_104200_);
    }
}
