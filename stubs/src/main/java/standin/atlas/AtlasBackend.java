// Stand-in for the Atlas backend server (not in this repository): a plain HTTP server whose answers are computed from each request.
package standin.atlas;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Serves what the mod posts to: /chat, /transcribe, /tts, /heartbeat (from the client), /dante
 * (from the server), and any other GET as a file from the static folder (the update manifest).
 * Routes go by the last path segment, so an endpoint like http://127.0.0.1:8765/api/chat works too.
 */
public final class AtlasBackend {
    public static final int SAMPLE_RATE = 16000;
    /** 50 ms of speech per character of text. */
    private static final int SAMPLES_PER_CHARACTER = SAMPLE_RATE / 20;
    private static final List<String> EMOTES = List.of("happy", "celebrate", "no", "hmm");
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path staticDir;

    private AtlasBackend(HttpServer server, ExecutorService executor, Path staticDir) {
        this.server = server;
        this.executor = executor;
        this.staticDir = staticDir == null ? null : staticDir.toAbsolutePath().normalize();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static AtlasBackend start(int port, Path staticDir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "atlas-backend");
                thread.setDaemon(true);
                return thread;
            });
            AtlasBackend backend = new AtlasBackend(server, executor, staticDir);
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** {@code AtlasBackend PORT [STATIC_FOLDER]} */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path folder = Path.of(args.length > 1 ? args[1] : ".");
        AtlasBackend backend = start(port, folder);
        System.out.println("[ATLAS] listening on http://127.0.0.1:" + backend.port() + "/chat, static files from " + backend.staticDir);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            String route = path.substring(path.lastIndexOf('/') + 1);
            JsonObject request;
            try {
                request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            } catch (RuntimeException e) {
                request = null;
            }
            if (request == null) {
                reply(exchange, 400, error("The body is not a JSON object."));
                return;
            }
            JsonObject answer = switch (route) {
                case "chat" -> chat(request);
                case "transcribe" -> transcribe(request);
                case "tts" -> speech(text(request, "text"));
                case "heartbeat" -> heartbeat(request);
                case "dante" -> dante(request);
                default -> null;
            };
            if (answer == null) reply(exchange, 404, error("No such route: " + path));
            else reply(exchange, answer.has("error") ? 400 : 200, answer);
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = staticDir == null ? null : staticDir.resolve(path.substring(1)).normalize();
        if (file == null || !file.startsWith(staticDir) || !Files.isRegularFile(file)) {
            reply(exchange, 404, error("Not found: " + path));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String type = path.endsWith(".json") ? "application/json" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject error(String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", detail);
        return answer;
    }

    // ---- /chat ----

    private static JsonObject chat(JsonObject request) {
        String said = "";
        JsonArray messages = request.has("messages") ? request.getAsJsonArray("messages") : new JsonArray();
        for (JsonElement message : messages) {
            if ("user".equals(text(message.getAsJsonObject(), "role"))) said = text(message.getAsJsonObject(), "content");
        }
        JsonObject state = request.has("game_state") ? request.getAsJsonObject("game_state") : new JsonObject();
        JsonObject position = state.has("position") ? state.getAsJsonObject("position") : null;
        System.out.println("[ATLAS] chat from " + text(request, "username") + ", game_state: " + String.join(", ", state.keySet()));
        StringBuilder text = new StringBuilder("You said \"").append(said).append("\". ").append(fact(state, position));
        List<String> words = words(said);
        int mark = words.indexOf("mark");
        if (mark >= 0 && mark + 1 < words.size() && position != null) {
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("name", words.get(mark + 1));
            for (String axis : List.of("x", "y", "z")) waypoint.add(axis, position.get(axis));
            text.append("\nWAYPOINT:").append(GSON.toJson(waypoint));
        }
        JsonObject content = new JsonObject();
        content.addProperty("type", "text");
        content.addProperty("text", text.toString());
        JsonObject answer = new JsonObject();
        answer.add("content", new JsonArray());
        answer.getAsJsonArray("content").add(content);
        words.stream().filter(EMOTES::contains).findFirst().ifPresent(emote -> answer.addProperty("emote", emote));
        if (request.has("character_id") && request.has("character_meta")) {
            String profession = text(request.getAsJsonObject("character_meta"), "profession");
            if (!profession.isEmpty()) {
                answer.addProperty("speaker", profession.substring(0, 1).toUpperCase(Locale.ROOT) + profession.substring(1));
            }
        }
        if (request.has("tts") && request.get("tts").getAsBoolean()) {
            JsonObject audio = speech(text.toString());
            answer.add("audio", audio.get("audio"));
            answer.add("audio_sample_rate", audio.get("audio_sample_rate"));
        }
        return answer;
    }

    private static String fact(JsonObject state, JsonObject position) {
        if (position == null) return "I can't see you in a world right now.";
        String where = "You're at " + position.get("x") + ", " + position.get("y") + ", " + position.get("z");
        if (state.has("biome")) where += " in the " + text(state, "biome");
        return state.has("time") ? where + ", and it's " + text(state, "time") + "." : where + ".";
    }

    // ---- /transcribe, /tts ----

    private static JsonObject transcribe(JsonObject request) {
        try {
            byte[] wav = Base64.getDecoder().decode(text(request, "audio"));
            try (AudioInputStream stream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(wav))) {
                AudioFormat format = stream.getFormat();
                double seconds = stream.getFrameLength() / format.getFrameRate();
                JsonObject answer = new JsonObject();
                answer.addProperty("transcript", String.format(Locale.ROOT, "%.1f seconds of speech at %d Hz",
                        seconds, Math.round(format.getSampleRate())));
                return answer;
            }
        } catch (Exception e) {
            return error("The audio is not a WAV recording: " + e.getMessage());
        }
    }

    /** A tone of 16-bit mono little-endian PCM at 16000 Hz, 50 ms per character of the text. */
    private static JsonObject speech(String text) {
        int samples = text.length() * SAMPLES_PER_CHARACTER;
        ByteBuffer pcm = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            pcm.putShort((short) (Math.sin(2 * Math.PI * 220 * i / SAMPLE_RATE) * 8000));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("audio", Base64.getEncoder().encodeToString(pcm.array()));
        answer.addProperty("audio_sample_rate", SAMPLE_RATE);
        return answer;
    }

    // ---- /heartbeat ----

    private static JsonObject heartbeat(JsonObject request) {
        System.out.println("[ATLAS] heartbeat from " + text(request, "username") + ": " + GSON.toJson(request.get("game_state")));
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", true);
        return answer;
    }

    // ---- /dante ----

    /** Reads task words and their numbers from the message, in the order they were said. */
    private static JsonObject dante(JsonObject request) {
        List<String> words = words(text(request, "message"));
        JsonArray tasks = new JsonArray();
        List<String> said = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            JsonObject task = switch (word) {
                case "come", "follow", "stay", "park", "resume", "clear", "deposit" -> task(word);
                case "goto" -> goTo(words, i + 1);
                case "go" -> i + 1 < words.size() && words.get(i + 1).equals("to") ? goTo(words, i + 2) : null;
                case "chop" -> counted(task("chop"), words, i);
                case "mine" -> named(counted(task("mine"), words, i), "block", words, i);
                case "withdraw" -> named(counted(task("withdraw"), words, i), "item", words, i);
                case "learn", "remember" -> words.contains("route") ? task("learn_route_start") : null;
                case "save" -> words.contains("route") ? routeName(words) : null;
                default -> null;
            };
            if (task == null) continue;
            tasks.add(task);
            StringBuilder summary = new StringBuilder(text(task, "type").replace('_', ' '));
            for (String key : List.of("name", "block", "item", "count", "x", "y", "z")) {
                if (task.has(key)) summary.append(' ').append(task.get(key).getAsString());
            }
            said.add(summary.toString());
        }
        String player = text(request, "player");
        JsonObject state = request.has("dante") ? request.getAsJsonObject("dante") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("say", tasks.isEmpty()
                ? "Hi " + player + "! I'm at " + text(state, "position") + "; satchel: " + text(state, "satchel") + "."
                : "Okay " + player + ": " + String.join(", ", said) + ".");
        answer.add("tasks", tasks);
        return answer;
    }

    private static JsonObject task(String type) {
        JsonObject task = new JsonObject();
        task.addProperty("type", type);
        return task;
    }

    private static JsonObject goTo(List<String> words, int from) {
        if (from + 3 > words.size()) return null;
        JsonObject task = task("goto");
        for (int axis = 0; axis < 3; axis++) {
            Integer value = number(words.get(from + axis));
            if (value == null) return null;
            task.addProperty(List.of("x", "y", "z").get(axis), value);
        }
        return task;
    }

    /** The first number among the three words after the verb is the count. */
    private static JsonObject counted(JsonObject task, List<String> words, int verb) {
        for (int i = verb + 1; i < Math.min(words.size(), verb + 4); i++) {
            if (number(words.get(i)) != null) {
                task.addProperty("count", number(words.get(i)));
                break;
            }
        }
        return task;
    }

    /** The first word after the verb that is not a number names the block or item. */
    private static JsonObject named(JsonObject task, String key, List<String> words, int verb) {
        for (int i = verb + 1; i < words.size(); i++) {
            if (number(words.get(i)) == null) {
                task.addProperty(key, words.get(i));
                return task;
            }
        }
        return null;
    }

    /** "save route farm" and "save the route as farm" both name the route by the last word. */
    private static JsonObject routeName(List<String> words) {
        JsonObject task = task("learn_route_save");
        String last = words.get(words.size() - 1);
        task.addProperty("name", last.equals("route") || last.equals("save") ? "" : last);
        return task;
    }

    private static Integer number(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> words(String text) {
        String cleaned = text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_:\\-]+", " ").trim();
        return cleaned.isEmpty() ? List.of() : List.of(cleaned.split(" "));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
