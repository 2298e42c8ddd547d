package com.bellerex.mcai;

import com.bellerex.mcai.client.MinecraftAIClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;

/**
 * The host's part for the tests, as example/Host does it: the mod and its client half loaded once
 * per test JVM, the stand-in game started and the player joined. What the game prints is kept so
 * a test can read what came back.
 */
public final class TestGame {
    private static Main game;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    public static Path dir;

    private TestGame() {}

    public static synchronized Main boot() {
        if (game != null) return game;
        try {
            dir = Files.createTempDirectory("mcai-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("mcai.gameDir", dir.toString());
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { OUT.write(b); console.write(b); }
            @Override public void write(byte[] b, int off, int len) { OUT.write(b, off, len); console.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        IEventBus modBus = BusBuilder.builder().build();
        new MinecraftAIMod(modBus);
        new MinecraftAIClient(modBus);
        ModLoader.postLoadingEvents(modBus, Dist.CLIENT);
        game = new Main(dir);
        game.join();
        return game;
    }

    /** Runs console lines (as typed at the example), then ticks; returns what the game printed meanwhile. */
    public static synchronized String run(int ticks, String... lines) {
        OUT.reset();
        for (String line : lines) game.console.handle(line);
        game.runTicks(ticks);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs console lines, then ticks until the output holds {@code expect} or {@code maxTicks} pass,
     * pausing a little each tick so replies from other threads (HTTP) can land.
     */
    public static synchronized String runUntil(String expect, int maxTicks, String... lines) {
        OUT.reset();
        for (String line : lines) game.console.handle(line);
        for (int i = 0; i < maxTicks && !OUT.toString(StandardCharsets.UTF_8).contains(expect); i++) {
            game.tick();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
