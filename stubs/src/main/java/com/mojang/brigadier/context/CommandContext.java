// Stand-in for Brigadier's CommandContext: the source and parsed arguments of a command.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new HashMap<>();
    private CommandNode<S> node, parent; // last parsed node and the node it hangs from
    private int start, end = -1;         // input range of the last parsed node

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    // A copy extended by one parsed node (value is null for literals).
    public CommandContext<S> with(CommandNode<S> node, CommandNode<S> parent, int start, int end, Object value) {
        CommandContext<S> copy = new CommandContext<>(source, input);
        copy.arguments.putAll(arguments);
        if (value != null) copy.arguments.put(node.getName(), value);
        copy.node = node;
        copy.parent = parent;
        copy.start = start;
        copy.end = end;
        return copy;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public CommandNode<S> getNode() { return node; }
    public CommandNode<S> getParent() { return parent; }
    public int getStart() { return start; }
    public int getEnd() { return end; }
    public Command<S> getCommand() { return node == null ? null : node.getCommand(); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return (V) java.lang.invoke.MethodType.methodType(clazz).wrap().returnType().cast(value);
    }
}
