package com.obsadex.mollyanna.defense;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Game side (the test reaches it through the host's loader): a zombie that answers a hit with a RangeAttack of its own. */
public class StrikesBack extends Zombie {
    /**
     * This is set inside the zombie's answer, so attackedBy can report what was published before
     * the player's own attack finishes.
     */
    private static Entity afterAnswer;

    @SuppressWarnings("unchecked")
    private StrikesBack(Level level) { super((EntityType<Zombie>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft:zombie")), level); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        RangeAttackProcedure.execute(m_9236_(), m_20185_(), m_20186_(), m_20189_(), this);
        // This is read after the nested RangeAttack has returned and before super runs, so it
        // holds the attack published once the answer ended.
        afterAnswer = DodgeSystem.ATTACK.get();
        return super.m_6469_(source, amount);
    }

    /** The player attacks one of these two blocks away: whose attack is published once the answer ended, and afterwards. */
    public static String attackedBy(String name) {
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11255_(name);
        StrikesBack zombie = new StrikesBack(player.m_9236_());
        // The zombie stands two blocks along z from the player.
        zombie.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
        player.m_9236_().m_7967_(zombie);
        RangeAttackProcedure.execute(player.m_9236_(), zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(), player);
        // The part after "then" is read only once the player's attack has fully returned.
        return afterAnswer.m_7755_().getString() + ", then " + DodgeSystem.ATTACK.get();
    }
}
