/* Stand-in for Forge's INBTSerializable: capability data that is saved with its entity. */
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag> {
    T serializeNBT();
    void deserializeNBT(T tag);
}
