/* Stand-in for Brigadier's RootCommandNode. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(s -> true, null); }

    @Override public String getName() { return ""; }
    @Override public Object parse(StringReader reader) { return null; }
}
