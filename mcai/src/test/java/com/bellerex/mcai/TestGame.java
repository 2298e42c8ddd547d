package com.bellerex.mcai;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.client.MinecraftAIClient;
import com.bellerex.mcai.config.ModConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.client.main.Main;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

import standin.atlas.AtlasBackend;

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

    /**
     * Boots the game once per JVM; each later call (a test class starting) puts the player back at
     * spawn in the morning, healthy, fed, an op, looking at nothing, with no screen, Dante or Freddy.
     */
    public static synchronized Main boot() {
        if (game != null) {
            game.player.setPermissionLevel(4);
            var level = game.server.overworld();
            level.getEntities(MinecraftAIMod.DANTE.get(), e -> true).forEach(Entity::discard);
            level.getEntities(MinecraftAIMod.WAKER.get(), e -> true).forEach(Entity::discard);
            run(1, "!esc", "!esc", "!look none", "!sneak off", "!health 20", "!food 20", "/time set 1000",
                    "/tp AshPlayer01 0 65 0");
            return game;
        }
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
        // The other mods the tests need, reported loaded before the mod is built (as -Dneoforge.loadedMods does for the example).
        for (String modId : new String[] {"create", "sophisticatedstorage", "sophisticatedbackpacks", "jcsmp_pops"}) ModList.get().setLoaded(modId, true);
        IEventBus modBus = BusBuilder.builder().build();
        new MinecraftAIMod(modBus);
        new MinecraftAIClient(modBus);
        ModLoader.postLoadingEvents(modBus, Dist.CLIENT);
        game = new Main(dir);
        game.join();
        // The lore intro opens once, 100 ticks after joining: past it, no screen stands in the way.
        run(101);
        run(1, "!esc");
        return game;
    }

    /** Runs the mod's own code directly (a client call, say); returns what the game printed meanwhile. */
    public static synchronized String capture(Runnable action) {
        OUT.reset();
        action.run();
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** Points the mod at an Atlas endpoint (blank for none) through config/mcai.json, as a user would. */
    public static void setEndpoint(String endpoint) {
        try {
            Files.createDirectories(ModConfig.getPath().getParent());
            Files.writeString(ModConfig.getPath(), "{\"endpoint\": \"" + endpoint + "\"}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModConfig.load();
    }

    public static void assertHas(String out, String expected) {
        assertTrue(out.contains(expected), () -> "expected \"" + expected + "\" in:\n" + out);
    }

    /** How many of {@code item} a container holds, over all its slots. */
    public static int count(Container c, Item item) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++) if (c.getItem(i).is(item)) n += c.getItem(i).getCount();
        return n;
    }

    /** Starts the Atlas backend stand-in on a free port and points the mod at it. */
    public static AtlasBackend startBackend() {
        AtlasBackend backend = AtlasBackend.start(0, null);
        setEndpoint(chatUrl(backend));
        return backend;
    }

    /** The endpoint that points the mod at a backend stand-in. */
    public static String chatUrl(AtlasBackend backend) {
        return "http://127.0.0.1:" + backend.port() + "/chat";
    }

    /** Stops a backend from startBackend and leaves the mod with a blank endpoint. */
    public static void stopBackend(AtlasBackend backend) {
        setEndpoint("");
        backend.stop();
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

    /** Like runUntil, but waits until the open screen shows {@code expect}; the output ends with the screen's rows as {@code !read} prints them. */
    public static synchronized String screenUntil(String expect, int maxTicks, String... lines) {
        OUT.reset();
        for (String line : lines) game.console.handle(line);
        for (int i = 0; i < maxTicks && !String.join("\n", game.minecraft.readScreen()).contains(expect); i++) {
            game.tick();
            LockSupport.parkNanos(2_000_000L);
        }
        game.console.handle("!read");
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * A fresh game in its own JVM and game folder, started as example/Host starts it (title screen
     * first, no player yet), fed these console lines; it quits at their end. Read what it printed
     * from the process's output.
     */
    public static Process startFresh(Path gameDir, List<String> jvmOptions, String... lines) throws IOException {
        String classPath = System.getProperty("java.class.path");
        if (TestGame.class.getClassLoader() instanceof URLClassLoader loader) {
            for (URL url : loader.getURLs()) classPath += File.pathSeparator + Path.of(URI.create(url.toString()));
        }
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath));
        command.addAll(jvmOptions);
        command.addAll(List.of(TestGame.class.getName(), gameDir.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return process;
    }

    /** What {@link #startFresh} runs: the example host's steps in the given game folder. */
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("mcai.gameDir", args[0]);
        IEventBus modBus = BusBuilder.builder().build();
        new MinecraftAIMod(modBus);
        new MinecraftAIClient(modBus);
        ModLoader.postLoadingEvents(modBus, Dist.CLIENT);
        new Main(Path.of(args[0])).run();
    }
}
