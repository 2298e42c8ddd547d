// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server; the local player on the client. */
    Player player();

    /** Runs the work on the main thread (in the stand-in game, the caller already is on it). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
