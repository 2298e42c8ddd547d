// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.network.handling.IPayloadContext): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;

/** What a payload handler gets besides the payload: the player it came from and the main-thread queue. */
public interface IPayloadContext {
    /** The sending player on the server; the local player on the client. */
    Player player();

    /** Runs the work on the main thread (in the stand-in game, the caller already is on it). */
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);
}
