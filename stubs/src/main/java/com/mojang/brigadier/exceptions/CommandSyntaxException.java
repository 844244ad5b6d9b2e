// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(com.mojang.brigadier.StringReader reader, String message) {
        // Stack traces stay off here, unlike Brigadier's default.
        super(message + " at position " + reader.getCursor() + ": " + (reader.getCursor() > 10 ? "..." : "")
            + reader.getString().substring(Math.max(0, reader.getCursor() - 10), reader.getCursor()) + "<--[HERE]", null, false, false);
    }
}
