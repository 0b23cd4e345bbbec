package com.obsadex.mollyanna.client.blackflash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obsadex.mollyanna.client.defense.DefenseFx;

import host.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.RegisterShadersEvent;

/** Its own class, so its JVM is the one that loads the mods and prints the shader's registration. Nothing in the build
 * calls the drawing kit yet, so it is called here as its code expects: glow calls inside a glow pass. */
class BlackFlashFxTest {
    @TempDir Path dir;

    @Test
    void theChamberShaderRegistersAtStartAndTheKitDrawsThroughDefenseFxAndTheSigilStroke() throws Exception {
        // The loading and registration lines appear only in the output of this JVM's first start,
        // so they are taken before anything else runs.
        assertTrue(Launcher.session(dir, true).take().contains("[host] shader registered: mollyanna:black_flash_chamber (position_tex), uniforms "
                + "ModelViewMat, ProjMat, iTime, iImpact, iPulse, iYaw, iPitch, iDist, iFocal, iPanel, iCenter, iResolution, iMouse\n"));
        Minecraft.setCurrent(new Minecraft());
        List<ShaderInstance> shaders = new ArrayList<>();
        // The event fills the shaders list, so shaders.get(0) below is the chamber shader
        // registered here.
        BlackFlashFx.onRegisterShaders(new RegisterShadersEvent(ResourceManager.CLASS_PATH, shaders));
        GuiGraphics g = new GuiGraphics();
        BlackFlashFx.Camera cam = new BlackFlashFx.Camera(0, 0, 6, 100, 160, 90);
        // The expected uniforms echo these arguments: iTime 7, iImpact 0.5, iPanel and iResolution
        // 300x140, and iCenter at half the panel (150, 70).
        BlackFlashFx.chamber(g, 10, 20, 300, 140, 7, 0.5, 2, cam, 160, 90);
        assertEquals("mollyanna:black_flash_chamber: iTime 7.0, iImpact 0.5, iPulse 1.0, iYaw 0.0, iPitch 0.0, iDist 6.0, iFocal 100.0, iPanel 300.0 140.0, "
                + "iCenter 150.0 70.0, iResolution 300.0 140.0, iMouse 0.5 0.5, 4 vertices drawn", shaders.get(0).toString());

        // 44 segments (32 in the bolt, 6 in each branch): two triangles of the stroke each, two glow lines each.
        List<double[][]> bolt = BlackFlashFx.bolt(cam, new double[]{-2, 1, 0}, new double[]{2, -1, 0}, 7, 0.2, 2);
        BlackFlashFx.boltCore(g, bolt, 1, 2);
        // 352 is 44 segments at 8 vertices each.
        assertEquals("{gui=352}", g.m_280091_().vertices.toString());
        BlackFlashFx.Sparks sparks = new BlackFlashFx.Sparks();
        sparks.spray(160, 90, 10, 50, BlackFlashFx.EMBER);
        sparks.step(0);
        sparks.step(0.02);
        DefenseFx.beginGlow(g);
        BlackFlashFx.boltGlow(bolt, BlackFlashFx.RED, 1, 2);
        BlackFlashFx.reticle(160, 90, 20, 1, BlackFlashFx.GOLD, 1);
        sparks.draw();
        DefenseFx.endGlow();
        // Calls made between beginGlow and endGlow are counted under lightning, and gui stays at
        // 352.
        assertEquals("{gui=352, lightning=424}", g.m_280091_().vertices.toString());
        // Ten faces; two dots, fifteen beams and three pips (two of them lit, with a core each) in glow.
        BlackFlashFx.crystal(g, cam, new double[]{1, 0, 0}, 1, 2, 3, true, false, false, 1);
        // The counts keep adding up: the crystal adds 40 gui vertices and 568 glow vertices.
        assertEquals("{gui=392, lightning=992}", g.m_280091_().vertices.toString());
    }
}
