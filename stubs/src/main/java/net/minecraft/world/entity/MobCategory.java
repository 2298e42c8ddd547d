// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
