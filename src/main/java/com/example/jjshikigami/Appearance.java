/*
 * Lists the shikigami bodies with their hitbox sizes, resolves each body's id to a registered
 * entity type with a fallback, and picks one body deterministically from two integers.
 */
package com.example.jjshikigami;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A shikigami body: an entity type from JujutsuCraft together with the hitbox size
 * used for it.
 */
public enum Appearance {
    WHITE_DOG("divine_dog_white", 0.9f, 0.9f),
    BLACK_DOG("divine_dog_black", 0.9f, 0.9f),
    TOTALITY("divine_dog_totality", 1.2f, 1.2f),
    NUE("nue", 1.2f, 1.8f),
    TOAD("toad", 1.5f, 2.5f),
    SERPENT("great_serpent", 1.0f, 8.0f),
    ELEPHANT("max_elephant", 3.5f, 3.5f),
    RABBIT("rabbit_escape", 0.5f, 0.8f),
    DEER("round_deer", 1.8f, 3.0f),
    OX("piercing_ox", 2.0f, 2.0f),
    TIGER("tiger_funeral", 1.0f, 1.4f),
    MAHORAGA("eight_handled_sword_divergent_sila_divine_general_mahoraga", 0.8f, 2.0f),
    ABYSS("jujutsucrafts:the_wells_unknown_abyss", 1.5f, 1.5f),
    AGITO("merged_beast_agito", 1.0f, 3.2f),
    MOON_DREGS("moon_dregs", 1.0f, 1.6f),
    GARUDA("garuda", 1.5f, 1.8f),
    JUDGEMAN("judgeman", 3.0f, 4.0f),
    RIKA("rika", 1.75f, 4.5f);

    public final ResourceLocation id;
    public final float width;
    public final float height;

    Appearance(String id, float width, float height) {
        // Bare names get the jujutsucraft namespace, while an id that already contains a colon, as
        // ABYSS does, is used as written.
        this.id = new ResourceLocation(id.contains(":") ? id : "jujutsucraft:" + id);
        this.width = width;
        this.height = height;
    }

    /** The spawned entity type, or the toad if this body is not registered in this pack. */
    public EntityType<?> type() {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        // When the body's own id has no registered type, the registry value for
        // jujutsucraft:toad_2 is returned as is.
        return type != null ? type : ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jujutsucraft:toad_2"));
    }

    public static Appearance choose(int bond, int skill) {
        Appearance[] all = Appearance.values();
        // Equal bond and skill pairs seed java.util.Random identically and so always give the same
        // body. The index is uniform over all eighteen constants, so adding or reordering
        // constants changes which body existing pairs map to.
        return all[new Random(bond * -7046029254386353131L ^ skill * 7046029254386353131L).nextInt(all.length)];
    }
}
