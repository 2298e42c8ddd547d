/*
 * Starts four fresh game processes, each in its own folder under the temp dir. Each gets a
 * -Dmcai.updateManifest property pointing at one manifest: newer, current, malformed, or on a port
 * nobody serves. All four run the same script: wait, read the title screen, click its top button,
 * join, then wait again. Each game's whole output is stored by name in OUT, and the tests only
 * read it.
 */
package com.bellerex.mcai.update;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bellerex.mcai.TestGame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.atlas.AtlasBackend;

/** Fresh starts (the check runs once a start) against manifests the backend serves: the title screen read, its top button clicked, the world joined. */
class UpdateNoticeTest {
    @TempDir
    static Path dir;
    private static final Map<String, String> OUT = new HashMap<>();

    @BeforeAll
    static void startFourGames() throws Exception {
        Files.writeString(dir.resolve("v14.json"), "{\"hotfix\": 14, \"name\": \"v14\", \"note\": \"Freddy now smelts glass.\","
                + " \"url\": \"https://homestead.example/info/v14\", \"autoinstall\": {\"base\": \"https://homestead.example/jars/\","
                + " \"jars\": [{\"name\": \"mcai-14.jar\", \"sha256\": \"00\"}]}}");
        Files.writeString(dir.resolve("v13.json"), "{\"hotfix\": 13, \"name\": \"v13\"}");
        Files.writeString(dir.resolve("broken.json"), "{\"hotfix\": ");
        // This leaves an update folder in the v13 game's directory, which the check is expected to
        // remove.
        Files.createDirectories(dir.resolve("v13/homestead-update/v13"));
        // Starting and stopping a backend on port 0 yields a port with no server behind it, for
        // the unreachable case.
        AtlasBackend gone = AtlasBackend.start(0, null);
        gone.stop();
        AtlasBackend backend = AtlasBackend.start(0, dir);
        Map<String, Process> games = new HashMap<>();
        for (String name : List.of("v14", "v13", "broken", "unreachable")) {
            int port = name.equals("unreachable") ? gone.port() : backend.port();
            String manifest = "-Dmcai.updateManifest=http://127.0.0.1:" + port + "/" + name + ".json";
            games.put(name, TestGame.startFresh(dir.resolve(name), List.of(manifest), "!wait 110", "!read", "!click 213 18", "!join", "!wait 10"));
        }
        // readAllBytes returns only once a process closes its output. So all four games run at the
        // same time and are collected after they end, and only then is the backend stopped.
        for (var game : games.entrySet()) OUT.put(game.getKey(), new String(game.getValue().getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        backend.stop();
    }

    @Test
    void newerHotfixShowsTheTitleButtonAndTheChatLine() {
        String out = OUT.get("v14");
        assertHas(out, "[SCREEN] ★ Homestead v14 is out!");
        // The clicked button opens the manifest's url, and the chat lines carry its name and note.
        assertHas(out, "[OPEN URL] https://homestead.example/info/v14");
        assertHas(out, "[CHAT] ★ Homestead update v14 is out! [Quit to the title screen and click Install]");
        assertHas(out, "[CHAT]    Freddy now smelts glass.");
        assertFalse(Files.exists(dir.resolve("v14/homestead-update")), "staging runs on Windows only");
    }

    @Test
    void currentBrokenOrUnreachableManifestShowsNothing() {
        for (String name : List.of("v13", "broken", "unreachable")) {
            String out = OUT.get(name);
            // The top button is Singleplayer when no notice is shown.
            assertHas(out, "[SCREEN] Singleplayer");
            assertFalse(out.contains("Homestead") || out.contains("[OPEN URL]"), out);
        }
        assertFalse(Files.exists(dir.resolve("v13/homestead-update")), "a stale update folder is removed");
    }
}
