/* Stand-in for Brigadier's CommandContext: the source and the parsed arguments. */
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source; this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (type.isPrimitive()) return (V) v;
        // A value of another type throws ClassCastException; Brigadier throws
        // IllegalArgumentException.
        return type.cast(v);
    }
}
