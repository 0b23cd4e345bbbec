/* Stand-in for DataFixerUpper's RecordCodecBuilder: a JSON object decoder built from its fields. */
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder) { this.decoder = decoder; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        // A non-object throws here; DataFixerUpper's codec returns an error result instead.
        return json -> built.decoder.apply(json.getAsJsonObject());
    }

    public static final class Mu<O> {}

    public static final class Instance<O> {}
}
