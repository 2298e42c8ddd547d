/*
 * Covers the lore features as a player sees them: the intro screen after the first join, the lore
 * book on key 0, and triggers that speak a line when a place or condition holds. Boot starts a
 * local backend and points the mod's endpoint at its chat URL. Each test deletes the player's lore
 * state file and replays the login event, so lore state starts empty. quiet() waits out the shared
 * trigger cooldown so that any line heard next comes from the step just taken. Spoken output shows
 * up in run output as tagged lines such as [ACTION BAR], [CHAT] and [SPEAKER].
 */
package com.bellerex.mcai.lore;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.config.ModConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.atlas.AtlasBackend;

/** The lore intro, the lore book (key 0) and the lore triggers, met by a player with no lore state yet. */
class LoreTest {
    private static final Minecraft MC = Minecraft.getInstance();
    private static AtlasBackend backend;
    private static String endpoint;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        // The backend's chat URL is kept so it can be restored after being blanked.
        backend = AtlasBackend.start(0, null);
        endpoint = TestGame.chatUrl(backend);
        TestGame.setEndpoint(endpoint);
    }

    @AfterAll
    static void stopBackend() {
        TestGame.stopBackend(backend);
    }

    private static Path stateFile() {
        // One JSON state file per profile id under config/mcai/lore.
        return TestGame.dir.resolve("config/mcai/lore/" + MC.getUser().getProfileId() + ".json");
    }

    /** The event the client fires on joining a world; the lore state is read from its file again. */
    private static void login() {
        // Posting LoggingIn by hand repeats a join without leaving the world.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(MC.gameMode, MC.player, MC.getConnection()));
    }

    /** With {@code skipIntro}, the intro is dismissed as it opens (its voice-over not asked for). */
    private static void firstLogin(boolean skipIntro) throws IOException {
        // Closes any screen and deletes the state file before the join, so the intro is due again.
        TestGame.run(1, "!esc");
        Files.deleteIfExists(stateFile());
        login();
        if (!skipIntro) return;
        // A blank endpoint for the 101 ticks that bring up the intro, then escape closes it and
        // the endpoint is restored.
        TestGame.setEndpoint("");
        TestGame.run(101);
        TestGame.run(1, "!esc");
        TestGame.setEndpoint(endpoint);
    }

    private static String read() {
        // Screen text as one string, so assertHas can search it.
        return String.join("\n", MC.readScreen());
    }

    /** Walks to and fro far from every trigger until none has spoken for the global cooldown (2400 ticks). */
    private static void quiet() {
        // Every line any trigger can speak; seeing one in the output resets the calm count.
        List<String> lines = LoreManager.get().getLoreData().triggers.stream().flatMap(t -> t.dialogue.stream()).toList();
        // Steps of 40 ticks alternate the player between x 400 and 401; 2440 calm ticks (61 steps)
        // exceed the 2400-tick cooldown.
        for (int calm = 0, step = 0; calm < 2440; calm += 40, step++) {
            String out = TestGame.run(40, "/tp AshPlayer01 " + (400 + step % 2) + " 65 400");
            if (lines.stream().anyMatch(out::contains)) calm = 0;
        }
    }

    @Test
    void introOpensOnceFiveSecondsAfterJoining() throws IOException {
        firstLogin(false);
        // No screen yet at 95 ticks; 6 more make 101, by which point the intro has opened.
        TestGame.run(95);
        assertNull(MC.screen);
        TestGame.run(6);
        String first = TestGame.screenUntil("Long before you came", 500);
        assertHas(first, "The Lore of the Homestead");
        assertHas(first, "Skip");
        assertFalse(first.contains("Now it has woken"));
        // A click at that spot before the last line leaves the intro open.
        TestGame.run(0, "!click 213 190");
        assertInstanceOf(LoreIntroScreen.class, MC.screen, "no Continue before the last line");
        // Waits up to 3000 ticks for Continue, then clicks until the voice-over finishes and the
        // screen closes.
        assertHas(TestGame.screenUntil("Continue", 3000), "Now it has woken again.");
        assertHas(TestGame.runUntil("[SPEAKER] played", 5000, "!click 213 190"), "[SPEAKER] played");
        assertNull(MC.screen);
        // Having shown the intro is recorded in the state file, so the second join below opens
        // nothing.
        assertHas(Files.readString(stateFile()), "\"introShown\": true");
        login();
        TestGame.run(110);
        assertNull(MC.screen);
    }

    @Test
    void loreBookListsSelectsScrollsAndReadsAloud() throws IOException {
        firstLogin(true);
        // Unlocking a second chapter gives the book two entries to list.
        LoreManager.get().unlockChapter("the_waker");
        TestGame.run(1, "!press 0");
        String book = read();
        assertHas(book, "You came over the hills");
        assertHas(book, "The Old Mill");
        TestGame.run(1, "!click 60 78");
        assertHas(read(), "Freddy sleeps lightly.");
        TestGame.run(1, "!click 60 96");
        assertHas(read(), "Freddy sleeps lightly.");
        // Scrolling by -3 moves the first chapter's opening out of view.
        TestGame.run(1, "!click 60 60", "!scroll 300 120 -3");
        assertFalse(read().contains("You came over the hills"));
        // The click starts playback, and the book shows "Reading..." while it plays.
        assertHas(TestGame.runUntil("[SPEAKER] playing", 2000, "!click 357 34"), "[SPEAKER] playing");
        assertHas(read(), "Reading...");
        TestGame.run(1, "!press 0");
        assertNull(MC.screen);
        // With loreEnabled false in the reloaded config, key 0 no longer opens the book.
        Files.writeString(ModConfig.getPath(), "{\"loreEnabled\": false}");
        ModConfig.load();
        TestGame.run(1, "!press 0");
        TestGame.setEndpoint(endpoint);
        assertNull(MC.screen);
    }

    @Test
    void triggerSpeaksLogsUnlocksItsChapterThenKeepsItsCooldowns() throws IOException {
        firstLogin(true);
        quiet();
        // Ticks up to 3000 at the mill site until the spoken line has played.
        String mill = TestGame.runUntil("[SPEAKER] played", 3000, "/tp AshPlayer01 60 65 60");
        assertHas(mill, "[ACTION BAR] [Atlas] This is where the old mill stood.");
        assertHas(mill, "[CHAT] [Atlas] A new chapter has been revealed in the Lore Book.");
        assertHas(mill, "[SPEAKER] played");
        assertTrue(LoreManager.get().isChapterUnlocked("old_mill"));
        // The spoken line is logged in the player's state file.
        assertHas(Files.readString(stateFile()), "\"line\": \"This is where the old mill stood.\"");
        String shrine = "[Atlas] Amethyst.";
        // Right after the mill line the shrine stays silent for 80 ticks because of the shared
        // cooldown; after quiet() it speaks.
        assertFalse(TestGame.run(80, "/setblock 200 65 203 minecraft:amethyst_block", "/tp AshPlayer01 200 65 200").contains(shrine));
        quiet();
        assertHas(TestGame.run(41, "/tp AshPlayer01 200 65 200"), shrine);
        quiet();
        // A second quiet() waits out only the shared cooldown, and the shrine's own cooldown still
        // keeps it silent.
        assertFalse(TestGame.run(41, "/tp AshPlayer01 200 65 200").contains(shrine), "its own cooldown");
        TestGame.run(1, "/setblock 200 65 203 minecraft:air");
    }

    @Test
    void eachConditionFiresOnlyWhileItHolds() throws IOException {
        firstLogin(true);
        String out = "";
        // Up to 640 steps of 40 ticks, 25600 in all, until the long-play line appears.
        for (int step = 0; step < 640 && !out.contains("[Atlas] You have been at it a while."); step++) {
            out = TestGame.run(40, "/tp AshPlayer01 " + (400 + step % 2) + " 65 400");
        }
        assertHas(out, "[Atlas] You have been at it a while.");
        quiet();
        String lake = "[Atlas] Back at the lake.";
        // The lake line needs a return visit: the first visit is silent, the second speaks, and
        // 2480 ticks standing there bring its follow-up.
        assertFalse(TestGame.run(41, "/tp AshPlayer01 -60 65 -60").contains(lake), "not on the first visit");
        quiet();
        assertHas(TestGame.run(41, "/tp AshPlayer01 -60 65 -60"), lake);
        assertHas(TestGame.run(2480), "[Atlas] Still there?");
        // Night, then health 10, then morning together trigger the rough-night line.
        TestGame.run(41, "/time set 13000");
        TestGame.run(41, "!health 10");
        quiet();
        assertHas(TestGame.run(41, "/time set 23000"), "[Atlas] That was a rough night.");
        TestGame.run(1, "!health 20", "/time set 1000");

        quiet();
        var player = MC.player.serverPlayer();
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The player holds 64 cobblestone and uses it on the block 402 64 400 nineteen times in
        // zero ticks.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COBBLESTONE, 64));
        TestGame.run(1, "/tp AshPlayer01 400 65 400", "!look block 402 64 400");
        for (int i = 0; i < 19; i++) TestGame.run(0, "!use");
        assertFalse(TestGame.run(41).contains("[Atlas] Look at you go!"), "19 blocks a minute is not fast");
        // The twentieth use crosses the threshold and the line is spoken.
        assertHas(TestGame.run(41, "!use"), "[Atlas] Look at you go!");
        // The original held item is restored and the placed block removed.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        TestGame.run(1, "/setblock 402 65 400 minecraft:air");

        quiet();
        // Summoning Freddy speaks his line; the second time the line repeats, but no chapter is
        // revealed again.
        assertHas(TestGame.run(41, "/freddy"), "[Atlas] That's Freddy.");
        TestGame.run(1, "/kill @e[type=mcai:waker]");
        quiet();
        String again = TestGame.run(41, "/freddy");
        assertHas(again, "[Atlas] That's Freddy.");
        assertFalse(again.contains("A new chapter"), "his chapter is revealed once");
        TestGame.run(1, "/kill @e[type=mcai:waker]");

        ResourceLocation waystone = ResourceLocation.fromNamespaceAndPath("waystones", "waystone");
        // Registers a plain block under the waystones id if none exists, so the setblock below
        // resolves.
        if (!BuiltInRegistries.BLOCK.containsKey(waystone)) Registry.register(BuiltInRegistries.BLOCK, waystone, new Block(BlockBehaviour.Properties.of()));
        String found = "[Atlas] A waystone!", back = "/tp AshPlayer01 250 65 250";
        quiet();
        // A new waystone speaks, the same one again stays silent, and a second waystone at a
        // different spot speaks again.
        assertHas(TestGame.run(41, "/setblock 250 65 253 waystones:waystone", back), found);
        quiet();
        assertFalse(TestGame.run(41, back).contains(found), "once per waystone");
        quiet();
        assertHas(TestGame.run(41, "/setblock 250 65 247 waystones:waystone", back), found);
        TestGame.run(1, "/setblock 250 65 253 minecraft:air", "/setblock 250 65 247 minecraft:air");
    }
}
