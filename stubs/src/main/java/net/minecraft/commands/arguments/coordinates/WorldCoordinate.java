// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.coordinates.WorldCoordinate): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** One coordinate: absolute, or relative ("~" / "~n") to the source's position. */
public class WorldCoordinate {
    public static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected a coordinate"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected a block position"));

    private final boolean relative;
    private final double value;

    public WorldCoordinate(boolean relative, double value) {
        this.relative = relative;
        this.value = value;
    }

    public double get(double base) { return relative ? value + base : value; }
    public boolean isRelative() { return relative; }

    public static boolean isRelative(StringReader reader) { return reader.canRead() && reader.peek() == '~'; }

    public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') throw Vec3Errors.ERROR_MIXED_TYPE.createWithContext(reader);
        if (!reader.canRead()) throw ERROR_EXPECTED_INT.createWithContext(reader);
        boolean rel = isRelative(reader);
        if (rel) reader.skip();
        double v;
        if (rel) v = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
        else v = reader.readInt();
        return new WorldCoordinate(rel, v);
    }

    public static WorldCoordinate parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') throw Vec3Errors.ERROR_MIXED_TYPE.createWithContext(reader);
        if (!reader.canRead()) throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        boolean rel = isRelative(reader);
        if (rel) reader.skip();
        int start = reader.getCursor();
        double v = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
        String text = reader.getString().substring(start, reader.getCursor());
        if (rel && text.isEmpty()) return new WorldCoordinate(true, 0.0);
        if (!text.contains(".") && !rel && centerCorrect) v += 0.5;
        return new WorldCoordinate(rel, v);
    }

    @Override public boolean equals(Object o) { return o instanceof WorldCoordinate w && relative == w.relative && value == w.value; }
    @Override public int hashCode() { return Double.hashCode(value) * 31 + (relative ? 1 : 0); }

    static final class Vec3Errors {
        static final SimpleCommandExceptionType ERROR_MIXED_TYPE = new SimpleCommandExceptionType(
                new LiteralMessage("Cannot mix world & local coordinates (everything must either use ^ or not)"));
        static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType(
                new LiteralMessage("Incomplete (expected 3 coordinates)"));
    }
}
