package com.bellerex.mcai.example;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.client.MinecraftAIClient;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;

/**
 * The host's part, as NeoForge does it for a mod: builds the mod bus, constructs the mod's two entry
 * points with it, fires the loading events, then starts the stand-in game on this console.
 * The game folder (config/, saves/) is the first argument, "run" by default.
 */
public final class Host {
    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath();
        System.setProperty("mcai.gameDir", gameDir.toString());
        IEventBus modBus = BusBuilder.builder().build();
        new MinecraftAIMod(modBus);
        new MinecraftAIClient(modBus);
        ModLoader.postLoadingEvents(modBus, Dist.CLIENT);
        new Main(gameDir).run();
    }
}
