/* Stand-in for Forge's LootModifier: conditions first, then doApply. */
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) { this.conditions = conditions; }

    /** The "conditions" field every loot modifier JSON has. No condition types are modelled, so it must be empty. */
    public static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return new Products.P1<>(LootModifier::conditions);
    }

    private static LootItemCondition[] conditions(JsonObject json) {
        JsonElement list = json.get("conditions");
        if (list == null) throw new IllegalArgumentException("No key conditions in " + json);
        // Any listed condition is rejected with an exception, where Forge decodes the listed loot
        // conditions.
        if (!list.getAsJsonArray().isEmpty()) throw new IllegalArgumentException("loot conditions are not modelled here: " + list);
        return new LootItemCondition[0];
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return generatedLoot;
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
