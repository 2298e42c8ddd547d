// Stand-in for Minecraft 1.21.1: plain replacement (doors never block, so the door settings do nothing); the real game supplies this class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void setCanOpenDoors(boolean value) {}
    public void setCanPassDoors(boolean value) {}
}
