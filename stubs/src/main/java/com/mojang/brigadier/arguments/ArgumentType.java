// Stand-in for Mojang brigadier (com.mojang.brigadier.arguments.ArgumentType): a plain working replacement; the real library supplies this class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Collections;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    default <S> T parse(StringReader reader, S source) throws CommandSyntaxException { return parse(reader); }

    default Collection<String> getExamples() { return Collections.emptyList(); }
}
