// Stand-in for Minecraft 1.21.1 (net.minecraft.world.InteractionHand): a plain working replacement; the real game supplies this class.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
