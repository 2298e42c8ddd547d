// Stand-in for Minecraft 1.21.1 (net.minecraft.nbt.NbtAccounterException): a plain working replacement; the real game supplies this class.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) { super(message); }
}
