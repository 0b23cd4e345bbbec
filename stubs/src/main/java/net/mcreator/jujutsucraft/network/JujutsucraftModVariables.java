/* Stand-in for JujutsuCraft's player variables: the capability with the fields the mods read and write. Syncing copies
 * them to the player's copy on its own client, as JujutsuCraft's sync packet does. */
package net.mcreator.jujutsucraft.network;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.fml.host.Clients;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY =
            new Capability<>("jujutsucraft:player_variables", e -> e instanceof Player ? new PlayerVariables() : null);

    public static class PlayerVariables implements INBTSerializable<CompoundTag> {
        public double PlayerCurseTechnique = 0;
        public double PlayerCurseTechnique2 = 0;
        public double PlayerCursePowerFormer = 0;
        public double PlayerCursePowerMAX = 0;
        public double PlayerCursePower = 0;
        public double PlayerCursePowerChange = 0;
        public boolean PlayerFlag_A = false;
        public double PlayerLevel = 1;
        public double PlayerSelectCurseTechnique = 0;
        public String PlayerSelectCurseTechniqueName = "";
        public boolean noChangeTechnique = false;

        public void syncPlayerVariables(Entity entity) {
            if (entity instanceof ServerPlayer sp && Clients.of(sp) != null)
                Clients.on(sp, () -> Minecraft.m_91087_().f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(client -> client.deserializeNBT(serializeNBT())));
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    if (f.getType() == double.class) tag.m_128347_(f.getName(), f.getDouble(this));
                    else if (f.getType() == String.class) tag.m_128359_(f.getName(), (String) f.get(this));
                    else tag.m_128379_(f.getName(), f.getBoolean(this));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    // A key missing from the tag leaves the field as it was, where the reads
                    // MCreator generates take the tag's default for it: 0, an empty string or
                    // false.
                    if (!tag.m_128441_(f.getName())) continue;
                    if (f.getType() == double.class) f.setDouble(this, tag.m_128459_(f.getName()));
                    else if (f.getType() == String.class) f.set(this, tag.m_128461_(f.getName()));
                    else f.setBoolean(this, tag.m_128471_(f.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() { return serializeNBT().toString(); }
    }
}
