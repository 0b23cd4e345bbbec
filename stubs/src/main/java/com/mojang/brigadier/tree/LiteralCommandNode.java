/* Stand-in for Brigadier's LiteralCommandNode. */
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) { super(requirement, command); this.literal = literal; }

    @Override public String getName() { return literal; }

    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Brigadier compares raw characters, not an unquoted word.
        if (reader.readUnquotedString().equals(literal)) return literal;
        reader.setCursor(start);
        throw new CommandSyntaxException("expected " + literal);
    }
}
