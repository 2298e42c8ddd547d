// Stand-in for Mojang brigadier: plain replacement; the real library supplies this class.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    // Only tried when the next word is exactly the literal (see CommandNode.getRelevantNodes).
    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) {
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
