// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType string() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    /** The input as typed to read back whole: quoted, with quotes and backslashes escaped, unless it is one unquoted word. */
    public static String escapeIfRequired(String input) {
        if (input.matches("[\\w.+-]*")) return input;
        return '"' + input.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public String parse(StringReader reader) throws CommandSyntaxException {
        char quote = reader.canRead() ? reader.peek() : ' ';
        if (quote != '"' && quote != '\'') {
            String word = reader.getString().substring(reader.getCursor()).replaceFirst("(?s)[^\\w.+-].*", "");
            reader.setCursor(reader.getCursor() + word.length());
            return word;
        }
        StringBuilder out = new StringBuilder();
        for (reader.skip(); reader.canRead(); out.append(reader.read())) {
            if (reader.peek() == quote) {
                reader.skip();
                return out.toString();
            }
            if (reader.peek() == '\\' && reader.canRead(2)) {
                reader.skip();
                if (reader.peek() != quote && reader.peek() != '\\')
                    throw new CommandSyntaxException(reader, "Invalid escape sequence '\\" + reader.peek() + "' in quoted string");
            }
        }
        throw new CommandSyntaxException(reader, "Unclosed quoted string");
    }
}
