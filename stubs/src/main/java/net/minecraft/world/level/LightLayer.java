// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.LightLayer): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
