// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only a lower bound: Brigadier's integer type also takes an upper bound, which this stub cannot
 * check.
 */
public record IntegerArgumentType(int minimum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }

    public Integer parse(StringReader reader) throws CommandSyntaxException {
        String number = reader.getString().substring(reader.getCursor()).replaceFirst("(?s)[^0-9.-].*", "");
        try {
            int result = Integer.parseInt(number);
            if (result < minimum) throw new CommandSyntaxException(reader, "Integer must not be less than " + minimum + ", found " + result);
            reader.setCursor(reader.getCursor() + number.length());
            return result;
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(reader, number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'");
        }
    }
}
