// Stand-in for Brigadier's CommandDispatcher; Node is its ArgumentBuilder and CommandNode.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.function.Predicate;

public class CommandDispatcher<S> {
    private final Node<S, ?> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public ParseResults<S> parse(String input, S source) {
        return root.parse(new ParseResults<>(new com.mojang.brigadier.context.CommandContext<>(source, new HashMap<>()), new StringReader(input), new ArrayList<>(), root, root, 0));
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        var parse = parse(input, source);
        var reader = parse.reader();
        var command = parse.node().command;
        if (reader.canRead() && parse.errors().size() == 1) throw parse.errors().get(0);
        if (command == null || reader.canRead()) throw new CommandSyntaxException(reader, parse.node() == root ? "Unknown command"
            : reader.canRead() ? "Incorrect argument for command" : "Unknown or incomplete command, see below for error");
        // Runs the one matched command and returns its value, whereas Brigadier also follows
        // redirects and forks and can run several commands; nodes in this stub cannot hold a
        // redirect.
        return command.run(parse.context());
    }

    public java.util.concurrent.CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        var builder = new SuggestionsBuilder(parse.reader().getString(), parse.start());
        for (var child : parse.completing().children.values()) {
            try {
                if (!child.requirement.test(parse.context().getSource())) continue;
                if (child.provider != null) child.provider.getSuggestions(parse.context(), builder);
                else if (child.type == null && child.name.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT)))
                    builder.suggest(child.name);
            } catch (CommandSyntaxException ignored) {
            }
        }
        return builder.buildFuture();
    }

    @SuppressWarnings("unchecked")
    public abstract static class Node<S, T extends Node<S, T>> {
        private final Map<String, Node<S, ?>> children = new LinkedHashMap<>();
        protected String name;
        protected com.mojang.brigadier.arguments.ArgumentType<?> type;
        protected SuggestionProvider<S> provider;
        private Predicate<S> requirement = s -> true;
        private Command<S> command;

        public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }
        public T executes(Command<S> command) { this.command = command; return (T) this; }

        public T then(Node<S, ?> node) {
            var existing = children.putIfAbsent(node.name, node);
            if (existing != null && node.command != null) existing.command = node.command;
            if (existing != null) node.children.values().forEach(existing::then);
            return (T) this;
        }

        // Follows the first child that parses: the literal equal to the next word, else an argument.
        private ParseResults<S> parse(ParseResults<S> soFar) {
            var original = soFar.reader();
            var literal = children.get(original.getString().substring(original.getCursor()).split(" ", 2)[0]);
            // Brigadier parses every candidate child, ranks the results and keeps the best, so a
            // failure further on can make it pick another branch. Here the first child whose own
            // word parses wins, even if later words then fail.
            for (var child : children.values()) {
                if ((literal != null && literal.type == null ? child != literal : child.type == null) || !child.requirement.test(soFar.context().getSource())) continue;
                var reader = new StringReader(original);
                try {
                    Object value = child.type == null ? null : child.type.parse(reader);
                    if (child.type == null) reader.setCursor(reader.getCursor() + child.name.length());
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException(reader, "Expected whitespace to end one argument, but found trailing data");
                    if (value != null) soFar.context().arguments().put(child.name, value);
                } catch (CommandSyntaxException e) {
                    soFar.errors().add(e);
                    continue;
                }
                boolean typing = !reader.canRead();
                var result = new ParseResults<>(soFar.context(), reader, new ArrayList<>(), child, typing ? this : child, typing ? original.getCursor() : reader.getCursor() + 1);
                if (!reader.canRead(2)) return result;
                reader.skip();
                return child.parse(result);
            }
            return soFar;
        }
    }
}
