package com.bellerex.mcai;

import com.bellerex.mcai.client.MinecraftAIClient;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;

/** The host's part for the tests: the mod (and its client half) loaded once per test JVM. */
public final class TestGame {
    private static boolean booted;
    public static Path dir;

    private TestGame() {}

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        try {
            dir = Files.createTempDirectory("mcai-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("mcai.configDir", dir.resolve("config").toString());
        IEventBus modBus = BusBuilder.builder().build();
        new MinecraftAIMod(modBus);
        new MinecraftAIClient(modBus);
        ModLoader.postLoadingEvents(modBus, Dist.CLIENT);
    }
}
