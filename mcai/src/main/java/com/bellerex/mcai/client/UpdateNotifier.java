/*
 * Checks a remote version manifest once per session and, when it reports a higher hotfix level
 * than this build, shows the update as a title-screen button and a one-time chat line. Both event
 * handlers call startCheckOnce, whose async request feeds parseManifest. That fills the shared
 * volatile fields and, on an update, calls beginStaging, which downloads the listed jars and
 * checks their hashes on a background thread. Once staged is set, the button stops opening the
 * download page; instead it writes a PowerShell helper, launches it and stops the client so the
 * helper can swap jars after the process exits.
 */
package com.bellerex.mcai.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells players about new Homestead hotfixes.
 *
 * One background fetch of a tiny version manifest. Two surfaces:
 *   1. button on the title screen
 *   2. chat line in-world
 * Clicking opens the download page in the browser, or installs a staged update.
 */
public class UpdateNotifier {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai-update");

    /** Hotfix level of this build; compared against the manifest's {@code hotfix}. */
    public static final int HOTFIX_LEVEL = 13;
    /** The system property mcai.updateManifest points the check elsewhere, e.g. at a test server. */
    private static final String MANIFEST_URL = System.getProperty("mcai.updateManifest",
            "https://homestead.example/info/version.json");
    /**
     * Click target whenever the manifest gives no url, so the button and chat link always have
     * somewhere to go.
     */
    private static final String FALLBACK_PAGE = "https://homestead.example/info/";

    /**
     * Written by the HTTP callback and staging threads and read on the client thread, hence
     * volatile; remoteHotfix stays -1 and the strings keep their defaults until parseManifest sees
     * a newer level.
     */
    private static volatile boolean updateAvailable = false;
    private static volatile int remoteHotfix = -1;
    private static volatile String remoteName = "";
    private static volatile String remoteNote = "";
    private static volatile String remoteUrl = FALLBACK_PAGE;

    // One-click auto-install. Null baseUrl = manifest without an autoinstall
    // section (page-only fallback). Staging verifies every jar against its
    // manifest SHA-256; any mismatch or network error leaves announcement-only mode.
    private static volatile String jarBaseUrl = null;
    /**
     * The name is both appended to the base URL and resolved inside the staging folder; the hash
     * is stored lowercased so it compares equal to HexFormat's lowercase output.
     */
    private record ManifestJar(String name, String sha256) {}
    private static volatile List<ManifestJar> manifestJars = List.of();
    /** Jars matching these globs get copied to mods-backups\ and removed unless they are in the new set. */
    private static volatile List<String> removePatterns = List.of();
    /**
     * staging is set while downloads run and cleared on failure; staged becomes true only after
     * every listed jar's hash matched, and it is what turns the button into an installer.
     */
    private static volatile boolean staged = false;
    private static volatile boolean staging = false;
    /**
     * Set when the install starts; it stops the button from being re-added and blocks repeat
     * clicks.
     */
    private static volatile boolean installKickedOff = false;

    /**
     * checkStarted limits the network check to one per session; announcedInWorld limits the chat
     * line to one login.
     */
    private static volatile boolean checkStarted = false;
    private static volatile boolean announcedInWorld = false;

    /**
     * Shared client with a 5-second connect timeout; NORMAL follows redirects except from HTTPS to
     * HTTP.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * Returns at once, so screen init and login are not held up; later events see the result once
     * the callback has set the fields.
     */
    private static void startCheckOnce() {
        // The flag is set before sending, so a failed or non-200 check is not retried this
        // session.
        if (checkStarted) return;
        checkStarted = true;
        HttpRequest request = HttpRequest.newBuilder(URI.create(MANIFEST_URL))
                .timeout(Duration.ofSeconds(6)).GET().build();
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> {
                    if (response.statusCode() != 200) return;
                    try {
                        parseManifest(response.body());
                        // Runs on the HTTP callback thread; beginStaging moves the downloads to
                        // another pool.
                        if (updateAvailable) beginStaging();
                    } catch (Exception e) {
                        // Malformed JSON or a missing hotfix field lands here and is logged at
                        // debug level only.
                        LOGGER.debug("update manifest parse failed", e);
                    }
                })
                .exceptionally(e -> {
                    LOGGER.debug("update check failed: {}", e.toString());
                    return null;
                });
    }

    private static void parseManifest(String body) {
        JsonObject manifest = JsonParser.parseString(body).getAsJsonObject();
        int remote = manifest.get("hotfix").getAsInt();
        // Example: remote 13 with HOTFIX_LEVEL 13 counts as current; remote 14 falls through and
        // fills the remote fields.
        if (remote <= HOTFIX_LEVEL) {
            // Current → no nag; clean up any staged update that has since
            // been applied/superseded.
            cleanupStaleStaging();
            return;
        }
        remoteHotfix = remote;
        // A missing name becomes v plus the level, e.g. v14; a missing note stays empty; a missing
        // url falls back to the download page.
        remoteName = manifest.has("name") ? manifest.get("name").getAsString() : ("v" + remote);
        remoteNote = manifest.has("note") ? manifest.get("note").getAsString() : "";
        remoteUrl  = manifest.has("url")  ? manifest.get("url").getAsString() : FALLBACK_PAGE;
        // Without this section jarBaseUrl stays null and beginStaging returns at once. Inside it,
        // base and each jar's name and sha256 are required; a missing one throws before
        // updateAvailable is set, so no update is shown.
        if (manifest.has("autoinstall")) {
            JsonObject auto = manifest.getAsJsonObject("autoinstall");
            // Jar URLs are formed as base plus name with nothing inserted between them.
            jarBaseUrl = auto.get("base").getAsString();
            List<ManifestJar> jars = new ArrayList<>();
            JsonArray jarArr = auto.getAsJsonArray("jars");
            for (int i = 0; i < jarArr.size(); i++) {
                JsonObject j = jarArr.get(i).getAsJsonObject();
                jars.add(new ManifestJar(j.get("name").getAsString(),
                        j.get("sha256").getAsString().toLowerCase(Locale.ROOT)));
            }
            manifestJars = jars;
            List<String> remove = new ArrayList<>();
            // Optional; without it the helper script backs up and removes nothing.
            if (auto.has("remove")) {
                JsonArray remArr = auto.getAsJsonArray("remove");
                for (int i = 0; i < remArr.size(); i++) remove.add(remArr.get(i).getAsString());
            }
            removePatterns = remove;
        }
        // Written last, so a thread that reads it as true also sees the remote fields filled
        // above.
        updateAvailable = true;
        LOGGER.info("Homestead hotfix {} available (running v{})", remoteName, HOTFIX_LEVEL);
    }

    // ───── Auto-download staging ───────────────────────────────────────────

    private static Path stagingDir() {
        // One subfolder per remote level, e.g. v14, so downloads for different levels never share
        // files.
        return FMLPaths.GAMEDIR.get().resolve("homestead-update").resolve("v" + remoteHotfix);
    }

    private static void beginStaging() {
        // Skips when a download is running or done, or when there is no autoinstall data or no
        // jars.
        if (staging || staged || jarBaseUrl == null || manifestJars.isEmpty()) return;
        // The install helper is a PowerShell script: bail before downloading
        // jars we couldn't install.
        if (!System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win")) return;
        // Set before the task is queued, so a second call cannot start a parallel download.
        staging = true;
        // Uses the default async pool; each HTTP.send blocks that thread for up to 120 seconds per
        // jar.
        CompletableFuture.runAsync(() -> {
            try {
                Path dir = stagingDir();
                Files.createDirectories(dir);
                for (ManifestJar jar : manifestJars) {
                    Path dst = resolveInside(dir, jar.name());
                    // A file already present with the right hash is reused, so a retry in a later
                    // session fetches only what is missing or differs.
                    if (Files.exists(dst) && sha256(dst).equals(jar.sha256())) continue;
                    HttpRequest req = HttpRequest
                            .newBuilder(URI.create(jarBaseUrl + jar.name()))
                            .timeout(Duration.ofSeconds(120)).GET().build();
                    HttpResponse<byte[]> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());
                    if (resp.statusCode() != 200) {
                        // Any failing jar aborts the whole loop; jars fetched earlier stay on
                        // disk, but staged stays false.
                        throw new IOException("HTTP " + resp.statusCode() + " for " + jar.name());
                    }
                    Files.write(dst, resp.body());
                    String got = sha256(dst);
                    if (!got.equals(jar.sha256())) {
                        throw new IOException("sha256 mismatch for " + jar.name() + " (got " + got + ")");
                    }
                }
                // Reached only after every jar in the list verified.
                staged = true;
                LOGGER.info("Homestead {} staged: {} jars verified", remoteName, manifestJars.size());
                Minecraft mc = Minecraft.getInstance();
                // Posted through execute so the toast is added on the client thread.
                mc.execute(() -> SystemToast.add(mc.getToasts(),
                        SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                        Component.literal("Homestead update " + remoteName + " ready!"),
                        Component.literal("Look for the ★ button on the title screen.")));
            } catch (Exception e) {
                // Announcement-only mode keeps working and the button falls
                // back to the download page.
                LOGGER.warn("Homestead update staging failed — button will open the download page. {}",
                        e.toString());
                // Clearing staging allows another attempt; staged stays false, so the button keeps
                // opening remoteUrl.
                staging = false;
            }
        });
    }

    /** Resolves a file name against a folder, refusing names that point outside it. */
    private static Path resolveInside(Path dir, String name) throws IOException {
        // Both paths are normalized before the prefix test. Example: ../x.jar resolves to the
        // parent folder and fails startsWith; . resolves to the folder itself and fails the equals
        // test; a.jar passes.
        Path base = dir.normalize();
        Path resolved = base.resolve(name).normalize();
        if (!resolved.startsWith(base) || resolved.equals(base)) {
            throw new IOException("invalid file name: " + name);
        }
        return resolved;
    }

    private static String sha256(Path file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Reads the whole file into memory; HexFormat.of() produces lowercase hex, matching
            // the lowercased manifest hash.
            return HexFormat.of().formatHex(digest.digest(Files.readAllBytes(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e); // SHA-256 is required by the platform
        }
    }

    /** Staged update obsolete (applied, or superseded) → delete the staging folder. */
    private static void cleanupStaleStaging() {
        // Removes the whole update folder with every version inside it, not just the current
        // level.
        try {
            Path root = FMLPaths.GAMEDIR.get().resolve("homestead-update");
            if (Files.exists(root)) {
                try (Stream<Path> walk = Files.walk(root)) {
                    // Reverse path order visits children before their parents, so each folder is
                    // already empty when its delete runs; failed deletes are ignored.
                    walk.sorted(Comparator.reverseOrder())
                            .forEach(p -> p.toFile().delete());
                }
            }
        } catch (Exception ignored) {}
    }

    // ───── Title screen button ─────────────────────────────────────────────

    @SubscribeEvent
    public void onScreenInit(final ScreenEvent.Init.Post event) {
        // The check is async, so the init that starts it normally returns before any result; the
        // button appears on a later title-screen init.
        if (!(event.getScreen() instanceof TitleScreen screen)) return;
        startCheckOnce();
        if (!updateAvailable || installKickedOff) return;

        // Announcement-only until staging verifies: an "install" button that
        // can't install is worse than a link.
        String label = staged
                ? "★ Install Homestead " + remoteName
                : "★ Homestead " + remoteName + " is out!";
        // Centered and 200 wide at y 8: for a width of 640, x = 320 - 100 = 220.
        Button button = Button.builder(Component.literal(label), b -> onButton(b))
                .bounds(screen.width / 2 - 100, 8, 200, 20).build();
        event.addListener(button);
    }

    private static void onButton(Button button) {
        // Catches clicks that arrive after the install has started.
        if (installKickedOff) return;
        if (staged) {
            try {
                installKickedOff = true; // a double click must not launch twice
                button.setMessage(Component.literal("Closing to update…"));
                launchHelperAndQuit();
            } catch (Exception e) {
                // Something unexpected; the page is the safety net.
                LOGGER.warn("auto-install failed to launch, opening page instead", e);
                // Reset so another click can retry, while the page opens as a fallback.
                installKickedOff = false;
                Util.getPlatform().openUri(remoteUrl);
            }
        } else {
            // Not staged (no autoinstall data, not Windows, failed or unfinished download): open
            // the page.
            Util.getPlatform().openUri(remoteUrl);
        }
    }

    /** Escapes text for a single-quoted PowerShell string. */
    private static String psSingle(Object text) {
        // PowerShell escapes a quote inside single quotes by doubling it: it's becomes it''s. It
        // takes Object so Paths can be passed directly.
        return String.valueOf(text).replace("'", "''");
    }

    /** Escapes text for a double-quoted PowerShell string. */
    private static String psDouble(Object text) {
        // The backtick is escaped first so the backticks added for $ and the quote are not doubled
        // again. Example: a$b becomes a`$b.
        return String.valueOf(text).replace("`", "``").replace("$", "`$").replace("\"", "`\"");
    }

    /**
     * Writes apply-homestead-{name}.ps1 into the staging dir and launches it
     * with a hidden window. The script waits for this PID to exit, then backs
     * up the old jars, installs the new set, and shows a message box. Then we quit.
     */
    private static void launchHelperAndQuit() throws IOException {
        // Absolute paths are written into the script because it runs as a separate process.
        Path modsDir = FMLPaths.MODSDIR.get().toAbsolutePath();
        Path stageDir = stagingDir().toAbsolutePath();
        // resolveInside rejects a remote name that would place the script outside the staging
        // folder.
        Path helperPath = resolveInside(stageDir, "apply-homestead-" + remoteName + ".ps1");
        // Written into the script so it waits for this process to exit before touching jars that
        // are in use.
        long pid = ProcessHandle.current().pid();

        // Builds PowerShell array items, e.g. jars a.jar and b.jar give 'a.jar','b.jar'; an empty
        // list gives @().
        StringBuilder keep = new StringBuilder();
        for (ManifestJar jar : manifestJars) {
            if (keep.length() > 0) keep.append(',');
            keep.append('\'').append(psSingle(jar.name())).append('\'');
        }
        StringBuilder remove = new StringBuilder();
        for (String pattern : removePatterns) {
            if (remove.length() > 0) remove.append(',');
            remove.append('\'').append(psSingle(pattern)).append('\'');
        }

        // Lines are joined with CRLF. The script stops on the first error and logs to apply.log.
        // It backs up every jar that matches a remove pattern, deletes the ones not in keep, then
        // copies each staged jar into mods. Any error jumps to catch, which shows the message in a
        // warning box.
        String script = String.join("\r\n",
                "$ErrorActionPreference = 'Stop'",
                "$log = Join-Path '" + psSingle(stageDir) + "' 'apply.log'",
                "Start-Transcript -Path $log -Force | Out-Null",
                "try {",
                // Wait out the game; errors here are non-terminating so a
                // timeout still proceeds.
                "  try { Wait-Process -Id " + pid + " -Timeout 120 -ErrorAction SilentlyContinue } catch {}",
                "  Start-Sleep -Seconds 3",
                "  $mods = '" + psSingle(modsDir) + "'",
                "  $stage = '" + psSingle(stageDir) + "'",
                "  $keep = @(" + keep + ")",
                "  $patterns = @(" + remove + ")",
                "  $stamp = Get-Date -Format 'yyyyMMdd-HHmmss'",
                "  $backup = Join-Path (Split-Path -Parent $mods) (\"mods-backups\\pre-" + psDouble(remoteName) + "-auto-$stamp\")",
                "  New-Item -ItemType Directory -Force -Path $backup | Out-Null",
                "  foreach ($p in $patterns) {",
                "    Get-ChildItem -Path $mods -Filter $p -ErrorAction SilentlyContinue | ForEach-Object {",
                "      Copy-Item $_.FullName -Destination $backup -Force",
                "      if ($keep -notcontains $_.Name) { Remove-Item $_.FullName -Force }",
                "    }",
                "  }",
                "  foreach ($name in $keep) {",
                "    Copy-Item (Join-Path $stage $name) -Destination (Join-Path $mods $name) -Force",
                "  }",
                "  Stop-Transcript | Out-Null",
                "  Add-Type -AssemblyName PresentationFramework",
                "  [System.Windows.MessageBox]::Show('Homestead is updated to " + psSingle(remoteName) + "! Open Minecraft and play.','Homestead Update',0,64) | Out-Null",
                "} catch {",
                "  try { Stop-Transcript | Out-Null } catch {}",
                "  Add-Type -AssemblyName PresentationFramework",
                "  [System.Windows.MessageBox]::Show(\"Update hit a snag: $($_.Exception.Message)`nYour old mods are in mods-backups. Ask Dad!\",'Homestead Update',0,48) | Out-Null",
                "}");

        Files.writeString(helperPath, script, StandardCharsets.UTF_8);
        // Launched without waiting; the helper outlives this process, and Bypass lets the local
        // script run.
        new ProcessBuilder("powershell.exe",
                "-NoProfile", "-ExecutionPolicy", "Bypass", "-WindowStyle", "Hidden",
                "-File", helperPath.toString())
                .directory(stageDir.toFile())
                .start();
        LOGGER.info("Homestead {} helper launched; stopping client for jar swap", remoteName);
        // Stopping the client releases the jar files, so Wait-Process can return before its
        // 120-second timeout.
        Minecraft.getInstance().stop();
    }

    // ───── In-world chat ───────────────────────────────────────────────────

    @SubscribeEvent
    public void onLogin(final ClientPlayerNetworkEvent.LoggingIn event) {
        // If the check finishes after this login, no chat line appears until a later login.
        startCheckOnce();
        if (updateAvailable && !announcedInWorld) {
            // Defer to the main thread — minecraft.player isn't ready this early.
            announcedInWorld = true;
            Minecraft.getInstance().execute(UpdateNotifier::announceInChat);
        }
    }

    private static void announceInChat() {
        Minecraft mc = Minecraft.getInstance();
        // The deferred task can run when no player exists; then nothing is shown.
        if (mc.player == null) return;
        // The clickable part opens remoteUrl rather than installing; only the title-screen button
        // offers the install.
        MutableComponent headline = Component.literal("★ Homestead update " + remoteName + " is out! ")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .append(Component.literal("[Quit to the title screen and click Install]")
                        .withStyle(style -> style
                                .withColor(ChatFormatting.AQUA)
                                .withBold(false)
                                .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, remoteUrl))));
        mc.player.displayClientMessage(headline, false);
        // An empty note adds no second line.
        if (!remoteNote.isEmpty()) {
            mc.player.displayClientMessage(
                    Component.literal("   " + remoteNote).withStyle(ChatFormatting.YELLOW), false);
        }
    }
}
