// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    /** Index among the hand slots, or among the armor slots (feet first). */
    public int getIndex() { return ordinal() < 2 ? ordinal() : ordinal() - 2; }
}
