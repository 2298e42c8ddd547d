// Stand-in for Minecraft 1.21.1 (net.minecraft.core.RegistrationInfo): a plain working replacement; the real game supplies this class.
package net.minecraft.core;

public record RegistrationInfo(boolean builtIn) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo(true);
}
