// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** One coordinate: absolute, or relative ("~" / "~n") to the source's position. */
public record WorldCoordinate(boolean relative, double value) {
    private static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected a coordinate"));
    private static final SimpleCommandExceptionType ERROR_EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected a block position"));

    public double get(double base) { return relative ? value + base : value; }

    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        // A leading '^' is not singled out here; the game's parser reports it as mixing local and
        // world coordinates.
        if (!reader.canRead()) throw ERROR_EXPECTED_INT.createWithContext(reader);
        return reader.peek() == '~' ? parseRelative(reader) : new WorldCoordinate(false, reader.readInt());
    }

    public static WorldCoordinate parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        if (!reader.canRead()) throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        if (reader.peek() == '~') return parseRelative(reader);
        int start = reader.getCursor();
        double value = reader.readDouble();
        boolean whole = reader.getString().substring(start, reader.getCursor()).indexOf('.') < 0;
        return new WorldCoordinate(false, centerCorrect && whole ? value + 0.5 : value);
    }

    private static WorldCoordinate parseRelative(StringReader reader) throws CommandSyntaxException {
        reader.skip();
        return new WorldCoordinate(true, !reader.canRead() || reader.peek() == ' ' ? 0.0 : reader.readDouble());
    }
}
