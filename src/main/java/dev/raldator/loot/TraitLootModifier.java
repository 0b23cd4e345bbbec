/*
 * Global loot modifier that sometimes adds one trait item to generated loot. register puts CODEC
 * into Forge's loot modifier serializer registry under raldator:trait_items, and codec hands the
 * same codec back. When a table is filled, doApply checks the table id with eligible, reads the
 * switch from ChestGeneration and rolls the chance. Only then does it append an item.
 */
package dev.raldator.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.raldator.Trait;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "raldator", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TraitLootModifier extends LootModifier {
    /**
     * Reads only the shared LootModifier conditions, so the modifier has no settings of its own
     * beyond them.
     */
    public static final Codec<TraitLootModifier> CODEC = RecordCodecBuilder.create(instance ->
            LootModifier.codecStart(instance).apply(instance, TraitLootModifier::new));

    public TraitLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                helper -> helper.register(new ResourceLocation("raldator", "trait_items"), CODEC));
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    /**
     * True for any id whose m_135815_ string starts with chests/, and for the one exact id
     * jujutsucraft:entities/stevenson_screen; a null id is false.
     */
    public static boolean eligible(ResourceLocation lootId) {
        return lootId != null && (lootId.m_135815_().startsWith("chests/")
                || lootId.equals(new ResourceLocation("jujutsucraft", "entities/stevenson_screen")));
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // The checks short-circuit, so the saved switch is read and the random draw taken only for
        // eligible tables. A draw of 0 from 250 values gives a 1 in 250 chance, which is 0.4%.
        if (eligible(context.getQueriedLootTableId())
                && ChestGeneration.get(context.m_78952_().m_7654_()).enabled
                && context.m_230907_().m_188503_(250) == 0) {
            Trait[] traits = Trait.values();
            // A second draw picks a trait uniformly, so each of 10 traits would have 0.04% per
            // table. The stack is built from the item alone, so its count is 1.
            loot.add(new ItemStack(traits[context.m_230907_().m_188503_(traits.length)].item.get()));
        }
        // The same list is returned with the item appended in place.
        return loot;
    }
}
