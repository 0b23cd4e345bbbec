/* Stand-in for DataFixerUpper's Products: P1 is one decoded field waiting for the constructor. */
package com.mojang.datafixers;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {}

    public static final class P1<F, T1> {
        private final Function<JsonObject, T1> field;

        public P1(Function<JsonObject, T1> field) { this.field = field; }

        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function<T1, R> constructor) {
            // Ignores instance; DataFixerUpper maps through it.
            return (App<F, R>) new RecordCodecBuilder<>(json -> constructor.apply(field.apply(json)));
        }
    }
}
