// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * Base for AI goals that a GoalSelector starts, ticks and stops by flag.
 */
public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() {}

    public void stop() {}

    public boolean requiresUpdateEveryTick() { return false; }

    public void tick() {}

    public void setFlags(EnumSet<Flag> flagSet) { flags = EnumSet.copyOf(flagSet); }

    public EnumSet<Flag> getFlags() { return flags; }
}
