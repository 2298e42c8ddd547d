// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.coordinates.WorldCoordinates): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class WorldCoordinates implements Coordinates {
    private final WorldCoordinate x;
    private final WorldCoordinate y;
    private final WorldCoordinate z;

    public WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public Vec3 getPosition(CommandSourceStack source) {
        Vec3 p = source.getPosition();
        return new Vec3(x.get(p.x), y.get(p.y), z.get(p.z));
    }

    @Override public Vec2 getRotation(CommandSourceStack source) {
        Vec2 r = source.getRotation();
        return new Vec2((float) x.get(r.x), (float) y.get(r.y));
    }

    @Override public boolean isXRelative() { return x.isRelative(); }
    @Override public boolean isYRelative() { return y.isRelative(); }
    @Override public boolean isZRelative() { return z.isRelative(); }

    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate cx = WorldCoordinate.parseInt(reader);
        WorldCoordinate cy = nextInt(reader, start);
        WorldCoordinate cz = nextInt(reader, start);
        return new WorldCoordinates(cx, cy, cz);
    }

    private static WorldCoordinate nextInt(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw WorldCoordinate.Vec3Errors.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
        return WorldCoordinate.parseInt(reader);
    }

    public static WorldCoordinates parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate cx = WorldCoordinate.parseDouble(reader, centerCorrect);
        WorldCoordinate[] rest = new WorldCoordinate[2];
        for (int i = 0; i < 2; i++) {
            if (!reader.canRead() || reader.peek() != ' ') {
                reader.setCursor(start);
                throw WorldCoordinate.Vec3Errors.ERROR_NOT_COMPLETE.createWithContext(reader);
            }
            reader.skip();
            rest[i] = WorldCoordinate.parseDouble(reader, i == 1 && centerCorrect);
        }
        return new WorldCoordinates(cx, rest[0], rest[1]);
    }

    public static WorldCoordinates absolute(double x, double y, double z) {
        return new WorldCoordinates(new WorldCoordinate(false, x), new WorldCoordinate(false, y), new WorldCoordinate(false, z));
    }

    public static WorldCoordinates current() {
        return new WorldCoordinates(new WorldCoordinate(true, 0.0), new WorldCoordinate(true, 0.0), new WorldCoordinate(true, 0.0));
    }
}
