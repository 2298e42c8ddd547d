// Stand-in for Mojang brigadier: plain replacement; the real library supplies this class.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** The brigadier errors the stand-in throws, with the messages Minecraft gives them. */
public class BuiltInExceptions {
    public Dynamic2CommandExceptionType integerTooLow() { return dynamic2("Integer must not be less than %2$s, found %1$s"); }
    public Dynamic2CommandExceptionType integerTooHigh() { return dynamic2("Integer must not be more than %2$s, found %1$s"); }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return simple("Unclosed quoted string"); }
    public DynamicCommandExceptionType readerInvalidInt() { return dynamic("Invalid integer '%s'"); }
    public SimpleCommandExceptionType readerExpectedInt() { return simple("Expected integer"); }
    public DynamicCommandExceptionType readerInvalidDouble() { return dynamic("Invalid double '%s'"); }
    public SimpleCommandExceptionType readerExpectedDouble() { return simple("Expected double"); }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return simple("Unknown or incomplete command, see below for error"); }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return simple("Incorrect argument for command"); }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return simple("Expected whitespace to end one argument, but found trailing data"); }
    public DynamicCommandExceptionType dispatcherParseException() { return dynamic("Could not parse command: %s"); }

    /**
     * Each call builds a new exception type, where brigadier hands back one shared instance per
     * method, so two calls never give the same object here.
     */
    private static SimpleCommandExceptionType simple(String message) { return new SimpleCommandExceptionType(new LiteralMessage(message)); }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(arg -> new LiteralMessage(String.format(format, arg)));
    }

    private static Dynamic2CommandExceptionType dynamic2(String format) {
        return new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage(String.format(format, a, b)));
    }
}
