// Stand-in for Minecraft 1.21.1 (net.minecraft.server.level.ClientInformation): a plain working replacement; the real game supplies this class.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 8); }
}
