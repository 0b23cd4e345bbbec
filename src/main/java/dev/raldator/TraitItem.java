package dev.raldator;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** One trait item: use it to permanently unlock its trait. */
public class TraitItem extends Item {
    private final Trait trait;

    public TraitItem(Trait trait) {
        // Stacks to 1, fire resistant, epic rarity.
        super(new Properties().m_41487_(1).m_41486_().m_41497_(Rarity.EPIC));
        this.trait = trait;
    }

    // The registry name (and hence item.<namespace>.<path>) is fixed, so for the renamable custom
    // trait we localise directly rather than fighting the translation lookup.
    @Override
    public Component m_7626_(ItemStack stack) {
        return trait == Trait.CUSTOM ? Component.m_237113_(trait.display) : super.m_7626_(stack);
    }

    @Override
    public String m_5524_() {
        return trait == Trait.CUSTOM ? trait.display : super.m_5524_();
    }

    @Override
    public String m_5671_(ItemStack stack) {
        return trait == Trait.CUSTOM ? trait.display : super.m_5671_(stack);
    }

    /**
     * Eating animation plus foil glint on every trait item.
     */
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.EAT; }
    @Override public boolean m_5812_(ItemStack stack)   { return true; }
    // The custom trait's tooltip is built from its renamable display name; static traits use
    // plain translatable lines.
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (trait == Trait.CUSTOM) tooltip.add(Component.m_237113_("[Right Click] Unlock "
            + trait.display + ". Stats, name and command are set in /jjt edit."));
        else tooltip.add(Component.m_237115_("item.raldator.item_" + trait.id + ".description_0"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = super.m_7203_(level, player, hand);
        // Grant logic runs server-side only; the client just returns the default result.
        if (!level.m_5776_()) {
            // Owning the trait already leaves the item unconsumed and only sends a message.
            if (!TraitData.has(player, trait)) {
                TraitData.set(player, trait, true);
                TraitData.grantEffect(player, trait, true);
                // Consume the item.
                result.m_19095_().m_41774_(1);
            } else {
                player.m_5661_(Component.m_237115_("message.raldator.already_unlocked"), false);
            }
        }
        return result;
    }
}
