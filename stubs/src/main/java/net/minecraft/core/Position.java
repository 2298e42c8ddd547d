// Stand-in for Minecraft 1.21.1 (net.minecraft.core.Position): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
