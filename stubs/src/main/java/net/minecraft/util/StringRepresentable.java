// Stand-in for Minecraft 1.21.1 (net.minecraft.util.StringRepresentable): a plain working replacement; the real game supplies this class.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
