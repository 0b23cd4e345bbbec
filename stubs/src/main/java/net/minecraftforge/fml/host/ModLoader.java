/* Stand-in (host): loads the mods as Forge does: checks dependencies, constructs each @Mod class, registers the
 * @Mod.EventBusSubscriber classes on their bus, fires the registry, renderer, shader and attribute events, loads the configs and names
 * the mixins that a config's plugin skipped; it lists the network channels. */
package net.minecraftforge.fml.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Launcher;
import host.ModScan;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;

final class ModLoader {
    private ModLoader() {}

    static void load(Path configDir) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Map<String, String[]> mods = ModScan.mods();
        ModScan.depends().forEach((mod, deps) -> {
            for (String dep : deps)
                if (!mods.containsKey(dep)) throw new IllegalStateException("mod " + mod + " needs " + dep + ", which is not present");
        });
        for (Object[] v : MobEffects.VANILLA) ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation((String) v[0]), (MobEffect) v[1]);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("zombie"), EntityType.f_20501_);
        EntityType.f_20501_.attributes = Zombie.m_34328_().m_22265_().values;

        for (String id : mods.keySet()) ModLoadingContext.enter(id);
        for (String[] mod : ModScan.modClasses()) {
            ModLoadingContext.enter(mod[1]);
            Class.forName(mod[0], true, loader).getConstructor().newInstance();
            Host.print("[host] constructed mod " + mod[1] + " (" + mod[0] + ")");
        }
        for (String id : mods.keySet())
            if (ModScan.modClasses().stream().noneMatch(m -> m[1].equals(id)))
                Host.print("[host] mod " + id + " (" + mods.get(id)[0] + ") has no @Mod class here");
        for (String[] sub : ModScan.subscribers()) {
            ModLoadingContext context = ModLoadingContext.enter(sub[1]);
            Class<?> type = Class.forName(sub[0], true, loader);
            (sub[2].equals("MOD") ? context.modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.all())
            for (ModLoadingContext context : ModLoadingContext.all()) {
                ModLoadingContext.enter(context.modId);
                context.modBus.post(new RegisterEvent(registry));
            }
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        for (ModLoadingContext context : ModLoadingContext.all()) {
            ModLoadingContext.enter(context.modId);
            context.modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        }
        Minecraft.renderers = new EntityRenderDispatcher(new EntityRendererProvider.Context(Minecraft.MODELS), providers);
        for (ModLoadingContext context : ModLoadingContext.all()) {
            ModLoadingContext.enter(context.modId);
            context.modBus.post(new EntityRenderersEvent.AddLayers(Minecraft.renderers));
            context.modBus.post(new RegisterColorHandlersEvent.Item(Minecraft.ITEM_COLORS));
            context.modBus.post(new RegisterShadersEvent(ResourceManager.CLASS_PATH, Minecraft.SHADERS));
        }
        for (ShaderInstance shader : Minecraft.SHADERS) Host.print("[host] shader registered: " + shader);
                for (ModLoadingContext context : ModLoadingContext.all()) {
            context.modBus.post(new EntityAttributeCreationEvent());
            context.modBus.post(new RegisterKeyMappingsEvent());
        }
        for (ModLoadingContext context : ModLoadingContext.all()) {
            for (ModConfig config : context.configs) {
                config.load(configDir);
                Host.print("[host] config " + config.getFileName() + " loaded");
            }
            for (IForgeRegistry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.MOB_EFFECTS, ForgeRegistries.ENTITY_TYPES)) {
                long n = registry.getKeys().stream().filter(k -> k.m_135827_().equals(context.modId)).count();
                if (n > 0) Host.print("[host] " + context.modId + ": " + n + " " + registry.getRegistryKey().m_135782_().m_135815_() + " entries registered");
            }
        }
        for (SimpleChannel channel : SimpleChannel.ALL) Host.print("[host] channel " + channel);
        skippedMixins();
    }

    /** Mixin keeps no note of the mixins a config's plugin turned down: those listed but not prepared are printed. */
    @SuppressWarnings("unchecked")
    private static void skippedMixins() throws ReflectiveOperationException {
        for (Config config : Launcher.CONFIGS) {
            Object mixinConfig = config.getConfig();
            Method listed = mixinConfig.getClass().getMethod("getClasses");
            Field prepared = mixinConfig.getClass().getDeclaredField("mixins");
            listed.setAccessible(true);
            prepared.setAccessible(true);
            List<String> kept = ((List<IMixinInfo>) prepared.get(mixinConfig)).stream().map(IMixinInfo::getClassName).toList();
            List<String> skipped = ((List<String>) listed.invoke(mixinConfig)).stream().filter(m -> !kept.contains(m))
                    .map(m -> m.substring(m.lastIndexOf('.') + 1)).toList();
            if (!skipped.isEmpty()) Host.print("[host] " + config.getName() + ": its plugin skipped " + String.join(", ", skipped));
        }
    }
}
