// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    @Nullable
    public static MinecraftServer getCurrentServer() { return currentServer; }

    /**
     * Only stores the server; NeoForge's hook also posts ServerAboutToStartEvent.
     */
    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }

    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) currentServer = null;
    }
}
