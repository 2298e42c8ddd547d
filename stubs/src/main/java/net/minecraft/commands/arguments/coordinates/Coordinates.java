// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.coordinates.Coordinates): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
    Vec3 getPosition(CommandSourceStack source);
    Vec2 getRotation(CommandSourceStack source);
    boolean isXRelative();
    boolean isYRelative();
    boolean isZRelative();

    default BlockPos getBlockPos(CommandSourceStack source) { return BlockPos.containing(getPosition(source)); }
}
