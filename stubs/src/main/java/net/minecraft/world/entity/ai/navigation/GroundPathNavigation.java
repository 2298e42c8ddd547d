// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.navigation.GroundPathNavigation): a plain working replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canPassDoors = true;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void setCanOpenDoors(boolean value) { this.canOpenDoors = value; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public void setCanPassDoors(boolean value) { this.canPassDoors = value; }
    public boolean canPassDoors() { return canPassDoors; }
}
