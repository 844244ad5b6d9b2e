// Stand-in for Brigadier's ParseResults.
package com.mojang.brigadier;

public record ParseResults<S>(com.mojang.brigadier.context.CommandContext<S> context, StringReader reader,
    java.util.List<com.mojang.brigadier.exceptions.CommandSyntaxException> errors, CommandDispatcher.Node<S, ?> node,
    CommandDispatcher.Node<S, ?> completing, int start) {}
