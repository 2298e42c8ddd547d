// Stand-in for Minecraft 1.21.1 (net.minecraft.client.main.Main): the stand-in game's single-player loop; the real game supplies its own.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * One JVM runs server and client together, as single-player does. Each tick (20 a second): a console
 * line, client tick, server tick. The client starts on the title screen; {@link #join} (console
 * {@code !join}) places the player {@code AshPlayer01} in the world.
 */
public final class Main {
    public final MinecraftServer server;
    public final Minecraft minecraft = Minecraft.getInstance();
    public final Console console = new Console(this);
    public ServerPlayer player;
    private boolean running = true;

    public Main(Path gameDir) {
        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        server.spawnStarterMobs();
        server.getCommands();
        ClientPacketListener.chatHandler = this::chat;
        minecraft.setSingleplayerJoiner(this::join);
        minecraft.start();
    }

    /** Places the player at spawn on the server, then the client joins as that player. */
    public void join() {
        if (player != null) return;
        ServerLevel level = server.overworld();
        var user = minecraft.getUser();
        player = new ServerPlayer(server, level, new GameProfile(user.getProfileId(), user.getName()),
                ClientInformation.createDefault());
        var spawn = level.getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
        minecraft.joinWorld(player);
    }

    /** The player's chat: ServerChatEvent, then the line to everyone unless a listener canceled it. */
    public void chat(ServerPlayer sender, String text) {
        Component line = Component.literal("<" + sender.getGameProfile().getName() + "> " + text);
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(sender, text, line));
        if (!event.isCanceled()) server.getPlayerList().broadcastSystemMessage(event.getMessage(), false);
    }

    public void tick() {
        minecraft.tick();
        server.tickServer(() -> true);
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks && running; i++) tick();
    }

    public void quit() {
        running = false;
        minecraft.stop();
        server.stopServer();
    }

    public boolean isRunning() { return running; }

    /** The real-time loop: the next console line, if any, then a tick, every 50 ms until !quit or end of input. */
    public void run() throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.put(l);
            } catch (IOException | InterruptedException ignored) {
            }
            lines.add("!quit");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (running) {
            String l = running && console.idle() ? lines.poll() : null;
            if (l != null) console.handle(l);
            console.tickWait();
            tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
    }
}
