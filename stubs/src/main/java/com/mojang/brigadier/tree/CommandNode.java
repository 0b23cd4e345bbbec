/* Stand-in for Brigadier's CommandNode: a literal or argument with its requirement, command and children. */
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Collection;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    Predicate<S> requirement;
    Command<S> command;

    protected CommandNode(Predicate<S> requirement, Command<S> command) { this.requirement = requirement; this.command = command; }

    public abstract String getName();
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /** Reads this node's word at the reader; the parsed value (an argument's, or the literal itself). */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;

    /** Adds a child; a second node with the same name is merged into the first, as Brigadier does. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) { children.put(node.getName(), node); return; }
        if (node.command != null) existing.command = node.command;
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }
}
