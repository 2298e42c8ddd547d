// Stand-in for Mojang brigadier: plain replacement; the real library supplies this class.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object result = arguments.get(name);
        if (result == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A stored value of another type throws ClassCastException here, where brigadier throws
        // IllegalArgumentException; a primitive class such as int.class also fails here, though
        // brigadier maps it to its wrapper.
        return clazz.cast(result);
    }
}
