// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.server.level;

public record ClientInformation(String language) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us"); }
}
