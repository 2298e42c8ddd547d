// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Makes three attributes as direct holders, not attribute registry entries as in the game.
 */
public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0, 0.0, 2048.0);

    private static Holder<Attribute> register(String id, double def, double min, double max) {
        return Holder.direct(new Attribute("attribute.name." + id, def, min, max));
    }
}
