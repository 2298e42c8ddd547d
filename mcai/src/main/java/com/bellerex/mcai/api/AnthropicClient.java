package com.bellerex.mcai.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bellerex.mcai.client.CharacterTarget;
import com.bellerex.mcai.client.GameStateCollector;
import com.bellerex.mcai.config.ModConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends chat, transcription and TTS requests to the configured endpoint, and keeps the chat
 * history that is resent with every chat call. Calls without a target share one history, and each
 * character id gets its own.
 */
public class AnthropicClient {

    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    private static final Gson GSON = new Gson();

    private final HttpClient httpClient;
    private final List<ChatMessage> conversationHistory = new ArrayList<>();
    // Separate histories keyed by character id, used when a character target
    // is given. Calls without a target use the global conversationHistory.
    private final Map<String, List<ChatMessage>> characterHistories = new HashMap<>();

    public record ChatMessage(String role, String content) {}

    /**
     * @param audioBase64      base64 audio from the server's "audio" field
     *                         (null if absent).
     * @param audioSampleRate  echoed from the server's "audio_sample_rate"
     *                         field; defaults to 16000 when absent.
     * @param waypoints        parsed WAYPOINT: markers from the response.
     * @param speaker          the server's "speaker" field, or null if absent.
     */
    public record ChatResponse(String text, String audioBase64, int audioSampleRate, List<Waypoint> waypoints, String speaker, String emote) {}
    public record Waypoint(String name, int x, int y, int z, int color) {}

    public AnthropicClient() {
        this.httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    }

    /**
     * A null target maps to the shared history. Character lists are created on first use under the
     * map lock, so two threads cannot create separate lists for one id.
     */
    private List<ChatMessage> historyFor(CharacterTarget target) {
        if (target == null) return conversationHistory;
        synchronized (characterHistories) {
            return characterHistories.computeIfAbsent(target.characterId(), k -> new ArrayList<>());
        }
    }

    public CompletableFuture<ChatResponse> sendMessage(String userMessage, boolean requestTts) {
        return sendMessage(userMessage, requestTts, null);
    }

    /**
     * The returned future always completes normally. HTTP errors, timeouts and parse failures all
     * come back as a ChatResponse whose text describes the problem. The user message is appended
     * before sending and removed again if the request fails.
     */
    public CompletableFuture<ChatResponse> sendMessage(String userMessage, boolean requestTts, CharacterTarget target) {
        ModConfig config = ModConfig.get();

        if (!config.hasEndpoint()) {
            return CompletableFuture.completedFuture(
                new ChatResponse("No endpoint configured! Edit config/mcai.json.", null, 0, List.of(), null, null));
        }

        List<ChatMessage> history = historyFor(target);

        JsonArray messages = new JsonArray();
        // Append the new user message and copy the history under the same
        // lock so overlapping calls keep a consistent sequence.
        ChatMessage userEntry = new ChatMessage("user", userMessage);
        synchronized (history) {
            history.add(userEntry);
            // Cap history at maxHistoryMessages by dropping the oldest entries
            // so that the history still starts with a user message.
            while (history.size() > config.maxHistoryMessages) {
                history.remove(0);
                if (!history.isEmpty() && !"user".equals(history.get(0).role())) {
                    history.remove(0);
                }
            }
            // The copy is taken inside the lock, so later changes to the history do not alter this
            // request's body.
            for (ChatMessage msg : history) {
                JsonObject msgObj = new JsonObject();
                msgObj.addProperty("role", msg.role());
                msgObj.addProperty("content", msg.content());
                messages.add(msgObj);
            }
        }

        JsonObject body = new JsonObject();
        body.addProperty("max_tokens", 1024);
        if (requestTts) body.addProperty("tts", true);
        if (target != null) {
            body.addProperty("character_id", target.characterId());
            JsonObject meta = new JsonObject();
            meta.addProperty("entity_uuid", target.entityUuid());
            meta.addProperty("profession", target.profession());
            body.add("character_meta", meta);
        }
        // Send the player's name along with the request.
        Minecraft mc = Minecraft.getInstance();
        if (mc.getUser() != null) {
            body.addProperty("username", mc.getUser().getName());
        }
        body.add("game_state", GameStateCollector.collect());
        body.add("messages", messages);

        // A trailing "/chat" is stripped before one is appended, so an endpoint given with or
        // without the /chat suffix resolves to the same URL. The /transcribe and /tts URLs are
        // built from the same base.
        String chatUrl = config.endpoint.replaceFirst("/chat$", "") + "/chat";

        // This timeout covers the whole exchange; the 10-second limit set in the constructor
        // applies only to connecting.
        var requestBuilder = HttpRequest.newBuilder()
            .uri(URI.create(chatUrl))
            .header("Content-Type", "application/json")
            .timeout(Duration.ofSeconds(config.timeoutSeconds))
            .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));

        if (config.apiKey != null && !config.apiKey.isBlank()) {
            requestBuilder.header("x-api-key", config.apiKey);
        }

        return httpClient.sendAsync(requestBuilder.build(), HttpResponse.BodyHandlers.ofString())
            .thenApply(response -> {
                if (response.statusCode() == 200) {
                    // The assistant reply is appended during parsing, so a successful turn leaves
                    // the history as user then assistant.
                    return parseResponseWithAudio(response.body(), history);
                } else {
                    String error = parseError(response.body(), response.statusCode());
                    LOGGER.error("API error {}: {}", response.statusCode(), error);
                    // Roll back the user message we just appended on error
                    rollback(history, userEntry);
                    return new ChatResponse("Error: " + error, null, 0, List.of(), null, null);
                }
            })
            .exceptionally(e -> {
                LOGGER.error("Request failed", e);
                rollback(history, userEntry);
                // Failures from sendAsync arrive wrapped in a CompletionException, so the timeout
                // is detected on the cause.
                if (e.getCause() instanceof HttpTimeoutException) {
                    return new ChatResponse("Request timed out.", null, 0, List.of(), null, null);
                }
                return new ChatResponse("Connection error: " + e.getMessage(), null, 0, List.of(), null, null);
            });
    }

    /**
     * Removes the failed call's own user message (not whatever is last, which may belong to an
     * overlapping call), under the same lock used for appending.
     */
    private static void rollback(List<ChatMessage> history, ChatMessage entry) {
        synchronized (history) {
            history.removeIf(m -> m == entry);
        }
    }

    public CompletableFuture<ChatResponse> sendMessage(String userMessage) {
        return sendMessage(userMessage, false);
    }

    /**
     * POST a base64-encoded wav blob to /transcribe. Resolves with the
     * transcript or null on failure.
     *
     * @param base64Wav audio content as base64.
     */
    public CompletableFuture<String> transcribeAudio(String base64Wav) {
        // Resolves with null on a non-200 status, on a network error, or when the body lacks a
        // "transcript" field, since that exception also reaches the exceptionally handler, and
        // when no endpoint is set. The timeout is fixed at 60 seconds.
        ModConfig config = ModConfig.get();
        if (!config.hasEndpoint()) return CompletableFuture.completedFuture(null);
        String transcribeUrl = config.endpoint.replaceFirst("/chat$", "") + "/transcribe";
        JsonObject body = new JsonObject();
        body.addProperty("audio", base64Wav);

        var requestBuilder = HttpRequest.newBuilder()
            .uri(URI.create(transcribeUrl))
            .header("Content-Type", "application/json")
            .timeout(Duration.ofSeconds(60))
            .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));
        if (config.apiKey != null && !config.apiKey.isBlank()) {
            requestBuilder.header("x-api-key", config.apiKey);
        }

        return httpClient.sendAsync(requestBuilder.build(), HttpResponse.BodyHandlers.ofString())
            .thenApply(response -> {
                if (response.statusCode() == 200) {
                    JsonObject json = GSON.fromJson(response.body(), JsonObject.class);
                    return json.get("transcript").getAsString();
                } else {
                    LOGGER.error("Transcribe error {}: {}", response.statusCode(), response.body());
                    return null;
                }
            })
            .exceptionally(e -> {
                LOGGER.error("Transcribe failed", e);
                return null;
            });
    }

    /**
     * Only the first content block's text is used, and it is stored in the history with WAYPOINT
     * lines included. Empty or missing content yields placeholder text and adds nothing to the
     * history. Any parse failure returns a fallback response and leaves the user message in place.
     */
    private ChatResponse parseResponseWithAudio(String responseBody, List<ChatMessage> history) {
        try {
            JsonObject json = GSON.fromJson(responseBody, JsonObject.class);

            String text = "";
            JsonArray content = json.getAsJsonArray("content");
            if (content != null && !content.isEmpty()) {
                text = content.get(0).getAsJsonObject().get("text").getAsString();
                synchronized (history) {
                    history.add(new ChatMessage("assistant", text));
                }
            } else {
                text = "Empty response from Atlas.";
            }

            String speaker = json.has("speaker") ? json.get("speaker").getAsString() : null;
            String emote = json.has("emote") ? json.get("emote").getAsString() : null;

            // Parse WAYPOINT: lines out of the text. Those lines are stripped
            // from the displayed text and returned as waypoints instead.
            List<Waypoint> waypoints = new ArrayList<>();
            StringBuilder cleanText = new StringBuilder();
            // Markers are matched on trimmed lines, so indentation or a trailing carriage return
            // does not hide them. A line WAYPOINT:{"name":"Mine","x":10,"y":64,"z":-20} becomes
            // Waypoint("Mine", 10, 64, -20, 0), because color defaults to 0. A marker that fails
            // to parse is logged and still removed from the text.
            for (String line : text.split("\n")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("WAYPOINT:")) {
                    try {
                        String wpJson = trimmed.substring("WAYPOINT:".length());
                        JsonObject wp = GSON.fromJson(wpJson, JsonObject.class);
                        waypoints.add(new Waypoint(
                            wp.get("name").getAsString(),
                            wp.get("x").getAsInt(),
                            wp.get("y").getAsInt(),
                            wp.get("z").getAsInt(),
                            wp.has("color") ? wp.get("color").getAsInt() : 0
                        ));
                    } catch (Exception e) {
                        LOGGER.warn("Failed to parse waypoint: {}", line);
                    }
                } else {
                    cleanText.append(line).append("\n");
                }
            }
            String displayText = cleanText.toString().trim();

            String audio = json.has("audio") ? json.get("audio").getAsString() : null;
            // Successful responses fall back to 16000 Hz; error responses carry a sample rate of
            // 0.
            int sampleRate = json.has("audio_sample_rate")
                ? json.get("audio_sample_rate").getAsInt()
                : 16000;
            return new ChatResponse(displayText, audio, sampleRate, waypoints, speaker, emote);

        } catch (Exception e) {
            LOGGER.error("Failed to parse response: {}", responseBody, e);
            return new ChatResponse("Failed to parse Atlas response.", null, 0, List.of(), null, null);
        }
    }

    /**
     * Prefers the server's error.message, then the whole error object as JSON. A body that is not
     * JSON, has no "error", or has a non-object "error" falls through to the status-code text.
     */
    private String parseError(String responseBody, int statusCode) {
        try {
            JsonObject json = GSON.fromJson(responseBody, JsonObject.class);
            if (json.has("error")) {
                JsonObject error = json.getAsJsonObject("error");
                if (error.has("message")) return error.get("message").getAsString();
                return error.toString();
            }
        } catch (Exception ignored) {}

        return switch (statusCode) {
            case 401 -> "Unauthorized. Check config/mcai.json";
            case 403 -> "Model access not enabled in AWS Bedrock.";
            case 429 -> "Rate limited. Wait a moment.";
            case 500, 502, 503 -> "Server error. Try again later.";
            default -> "HTTP " + statusCode;
        };
    }

    /**
     * Requests TTS audio for {@code text} from the /tts endpoint. On failure
     * the result carries an error text and null audio.
     */
    public CompletableFuture<ChatResponse> requestTtsOnly(String text) {
        // On success the text is empty. A 200 body that is not JSON ends in the exceptionally
        // handler and yields "TTS connection error".
        ModConfig config = ModConfig.get();
        if (!config.hasEndpoint()) {
            return CompletableFuture.completedFuture(
                new ChatResponse("No endpoint configured.", null, 0, List.of(), null, null));
        }
        JsonObject body = new JsonObject();
        body.addProperty("text", text);

        String ttsUrl = config.endpoint.replaceFirst("/chat$", "") + "/tts";
        var requestBuilder = HttpRequest.newBuilder()
            .uri(URI.create(ttsUrl))
            .header("Content-Type", "application/json")
            .timeout(Duration.ofSeconds(config.timeoutSeconds))
            .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));
        if (config.apiKey != null && !config.apiKey.isBlank()) {
            requestBuilder.header("x-api-key", config.apiKey);
        }

        return httpClient.sendAsync(requestBuilder.build(), HttpResponse.BodyHandlers.ofString())
            .thenApply(response -> {
                if (response.statusCode() == 200) {
                    JsonObject json = GSON.fromJson(response.body(), JsonObject.class);
                    String audio = json.has("audio") ? json.get("audio").getAsString() : null;
                    int sampleRate = json.has("audio_sample_rate")
                        ? json.get("audio_sample_rate").getAsInt()
                        : 16000;
                    return new ChatResponse("", audio, sampleRate, List.of(), null, null);
                }
                LOGGER.error("TTS error {}: {}", response.statusCode(), response.body());
                return new ChatResponse("TTS error", null, 0, List.of(), null, null);
            })
            .exceptionally(e -> {
                LOGGER.error("TTS request failed", e);
                return new ChatResponse("TTS connection error", null, 0, List.of(), null, null);
            });
    }

    /**
     * Only the shared history is cleared; per-character histories are kept.
     */
    public void clearHistory() {
        // Under the same lock as the appends and rollbacks on the HTTP threads.
        synchronized (conversationHistory) {
            conversationHistory.clear();
        }
    }
}
