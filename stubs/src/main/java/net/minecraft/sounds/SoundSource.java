// Stand-in for Minecraft 1.21.1 (net.minecraft.sounds.SoundSource): a plain working replacement; the real game supplies this class.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
