/* Stand-in for DataFixerUpper's Codec: here it reads JSON data files (global loot modifiers). */
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A decodeJson(JsonElement json);
}
