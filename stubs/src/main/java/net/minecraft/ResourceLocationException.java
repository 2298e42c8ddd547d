// Stand-in for Minecraft 1.21.1 (net.minecraft.ResourceLocationException): a plain working replacement; the real game supplies this class.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
