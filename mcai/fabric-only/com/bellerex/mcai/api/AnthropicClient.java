/*
 * Sends chat, transcription and text-to-speech requests as JSON POSTs to paths built from the
 * configured endpoint, and returns futures whose request and parsing failures are turned into
 * fallback values by exceptionally. sendMessage appends the user turn to the shared conversation
 * history, posts the trimmed history with a game-state snapshot, and on success
 * parseResponseWithAudio stores the assistant reply and splits WAYPOINT lines out of the shown
 * text. On a non-200 status or a transport failure the same user turn is removed again, and
 * parseError turns the body or status into a message. clearHistory empties the history that
 * sendMessage reads and writes.
 */
package com.bellerex.mcai.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bellerex.mcai.client.GameStateCollector;
import com.bellerex.mcai.config.ModConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP client for the Atlas backend.
 *
 * Chat replies from /chat are read as:
 *   { "content": [{"text": "..."}], "audio": "<base64>", "audio_sample_rate": 16000 }
 *
 * Waypoints are parsed out of the text reply before it's shown to the user.
 * The WAYPOINT:{json} lines are stripped from displayed text and returned
 * as a list alongside the clean response.
 */
public class AnthropicClient {
    private static final Logger LOGGER = LoggerFactory.getLogger("mcai");
    /**
     * One Gson instance serves every request; Gson is thread-safe, so the HTTP callback threads
     * can share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * A single HttpClient is reused for all calls; its 10-second connect timeout is separate from
     * the per-request timeouts set on each HttpRequest.
     */
    private final HttpClient httpClient;
    /**
     * Holds user turns and successful assistant replies in send order; a failed request removes
     * the user turn it added. Replies change it on HTTP threads, so it is synchronized.
     */
    private final List<ChatMessage> conversationHistory = Collections.synchronizedList(new ArrayList<>());

    public AnthropicClient() {
        this.httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    }

    /**
     * One history entry; this class creates it with role "user" or "assistant", and both fields
     * are sent unchanged in the messages array.
     */
    public record ChatMessage(String role, String content) {}
    /**
     * Result handed to callers: audioBase64 is null when no audio came back, and error paths use
     * sample rate 0 with an empty waypoint list.
     */
    public record ChatResponse(String text, String audioBase64, int audioSampleRate, List<Waypoint> waypoints) {}
    /**
     * Waypoint read from a WAYPOINT line; color is 0 when the line gives none.
     */
    public record Waypoint(String name, int x, int y, int z, int color) {}

    public CompletableFuture<ChatResponse> sendMessage(String userMessage, boolean requestTts) {
        ModConfig config = ModConfig.get();

        // Without an endpoint no request is sent and the history is left untouched.
        if (!config.hasEndpoint()) {
            return CompletableFuture.completedFuture(
                new ChatResponse("No endpoint configured! Edit config/mcai.json.", null, 0, List.of())
            );
        }

        ChatMessage userTurn = new ChatMessage("user", userMessage);
        // The add and the trimming loop run under the list's own lock, so a reply appended on an
        // HTTP thread cannot interleave. Example: with maxHistoryMessages 10 and 10 stored turns,
        // the new turn makes 11 and the oldest is dropped; with a limit of 0 the new turn itself
        // is removed and an empty messages array is sent.
        synchronized (conversationHistory) {
            conversationHistory.add(userTurn);
            while (conversationHistory.size() > config.maxHistoryMessages) {
                conversationHistory.remove(0);
            }
        }

        JsonObject body = new JsonObject();
        body.addProperty("max_tokens", 1024);
        if (requestTts) {
            body.addProperty("tts", true);
        }
        class_310 mc = class_310.method_1551();
        if (mc.method_1548() != null) {
            body.addProperty("username", mc.method_1548().method_1676());
        }
        // Attach a fresh snapshot of the player's in-game state so Atlas can
        // reason in context ("what's my health?", "where am I?", etc.)
        body.add("game_state", GameStateCollector.collect());

        JsonArray messages = new JsonArray();
        // List.copyOf takes the snapshot in one call instead of iterating the shared list while
        // HTTP threads may be appending to it.
        for (ChatMessage msg : List.copyOf(conversationHistory)) {
            JsonObject msgObj = new JsonObject();
            msgObj.addProperty("role", msg.role());
            msgObj.addProperty("content", msg.content());
            messages.add(msgObj);
        }
        body.add("messages", messages);

        // Always POST to /chat (regardless of whether the user pasted the full URL)
        String chatUrl = config.endpoint.replaceFirst("/chat$", "") + "/chat";

        HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
            .uri(URI.create(chatUrl))
            .header("Content-Type", "application/json")
            .timeout(Duration.ofSeconds(config.timeoutSeconds))
            .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));

        // The x-api-key header is sent only when a non-blank key is configured.
        if (config.apiKey != null && !config.apiKey.isBlank()) {
            requestBuilder.header("x-api-key", config.apiKey);
        }

        return httpClient.sendAsync(requestBuilder.build(), HttpResponse.BodyHandlers.ofString())
            .thenApply(response -> {
                // Only status 200 counts as success; any other code, other 2xx codes included,
                // goes through parseError.
                if (response.statusCode() == 200) {
                    return parseResponseWithAudio(response.body());
                } else {
                    String error = parseError(response.body(), response.statusCode());
                    LOGGER.error("API error {}: {}", response.statusCode(), error);
                    // Removes the user turn added above so a retry does not send it twice, even
                    // when later turns were appended in between.
                    conversationHistory.removeIf(msg -> msg == userTurn);
                    // The error is returned as an ordinary response, so the caller shows it in the
                    // chat like a reply.
                    return new ChatResponse("Error: " + error, null, 0, List.of());
                }
            })
            .exceptionally(e -> {
                LOGGER.error("Request failed", e);
                // Transport failures also withdraw the user turn; the match is by identity, so an
                // equal message sent earlier keeps its own copy.
                conversationHistory.removeIf(msg -> msg == userTurn);
                // Failures from sendAsync arrive here wrapped in a CompletionException, so the
                // timeout is recognised through getCause.
                if (e.getCause() instanceof HttpTimeoutException) {
                    return new ChatResponse("Request timed out.", null, 0, List.of());
                }
                return new ChatResponse("Connection error: " + e.getMessage(), null, 0, List.of());
            });
    }

    public CompletableFuture<ChatResponse> sendMessage(String userMessage) {
        // Text-only overload; no tts flag is sent.
        return sendMessage(userMessage, false);
    }

    /**
     * Send base64 WAV audio to /transcribe, get back text.
     */
    public CompletableFuture<String> transcribeAudio(String base64Wav) {
        // Resolves to the transcript, or to null when no endpoint is set, the status is not 200,
        // or the request or parsing fails, so callers must handle null.
        ModConfig config = ModConfig.get();
        if (!config.hasEndpoint()) return CompletableFuture.completedFuture(null);
        // Uses the same base-URL rule as /chat, but with a fixed 60-second timeout instead of
        // config.timeoutSeconds.
        String transcribeUrl = config.endpoint.replaceFirst("/chat$", "") + "/transcribe";

        JsonObject body = new JsonObject();
        body.addProperty("audio", base64Wav);

        HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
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
                    // A body without a transcript field throws here, and exceptionally below turns
                    // that into null.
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

    private ChatResponse parseResponseWithAudio(String responseBody) {
        try {
            JsonObject json = GSON.fromJson(responseBody, JsonObject.class);
            // Reads content[0].text as the reply; audio and audio_sample_rate are optional and
            // default to null and 16000.
            JsonArray content = json.getAsJsonArray("content");

            String text = "Empty response from Atlas.";
            if (content != null && !content.isEmpty()) {
                text = content.get(0).getAsJsonObject().get("text").getAsString();
                // The full text, WAYPOINT lines included, is stored in history, so later requests
                // send those lines back; an empty or missing content array stores nothing.
                conversationHistory.add(new ChatMessage("assistant", text));
            }

            // Parse and strip WAYPOINT:{json} lines from the text
            List<Waypoint> waypoints = new ArrayList<>();
            StringBuilder cleanText = new StringBuilder();
            // Example: "Here\nWAYPOINT:{\"name\":\"Base\",\"x\":1,\"y\":64,\"z\":-5}\nGo" yields
            // one waypoint named Base with color 0 and display text "Here\nGo".
            for (String line : text.split("\n")) {
                if (line.trim().startsWith("WAYPOINT:")) {
                    try {
                        String wpJson = line.trim().substring("WAYPOINT:".length());
                        JsonObject wp = GSON.fromJson(wpJson, JsonObject.class);
                        waypoints.add(new Waypoint(
                            wp.get("name").getAsString(),
                            wp.get("x").getAsInt(),
                            wp.get("y").getAsInt(),
                            wp.get("z").getAsInt(),
                            wp.has("color") ? wp.get("color").getAsInt() : 0
                        ));
                    } catch (Exception parseEx) {
                        // A malformed WAYPOINT line is logged and left out of both the waypoint
                        // list and the displayed text.
                        LOGGER.warn("Failed to parse waypoint: {}", line);
                    }
                } else {
                    cleanText.append(line).append("\n");
                }
            }
            // trim removes the newline appended after the last kept line.
            String displayText = cleanText.toString().trim();

            String audio = json.has("audio") ? json.get("audio").getAsString() : null;
            int sampleRate = json.has("audio_sample_rate") ? json.get("audio_sample_rate").getAsInt() : 16000;

            return new ChatResponse(displayText, audio, sampleRate, waypoints);
        } catch (Exception e) {
            // Any parse failure, such as a body that is not a JSON object, gives a fixed message;
            // if it happens after the reply was stored, that turn stays in history.
            LOGGER.error("Failed to parse response: {}", responseBody, e);
            return new ChatResponse("Failed to parse Atlas response.", null, 0, List.of());
        }
    }

    private String parseError(String responseBody, int statusCode) {
        try {
            // Prefers error.message, then the whole error object as text, and falls back to a
            // status-based message when the body is empty, is not JSON, or has no object-valued
            // error field. Example: status 429 with a non-JSON body gives the rate-limit text.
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
     * Request TTS audio for a specific text string.
     */
    public CompletableFuture<ChatResponse> requestTtsOnly(String text) {
        // Posts the text to /tts and returns empty text with the audio, or an error text with null
        // audio; the conversation history is neither read nor written.
        ModConfig config = ModConfig.get();
        if (!config.hasEndpoint()) {
            return CompletableFuture.completedFuture(new ChatResponse("No endpoint configured.", null, 0, List.of()));
        }

        JsonObject body = new JsonObject();
        body.addProperty("text", text);

        String ttsUrl = config.endpoint.replaceFirst("/chat$", "") + "/tts";
        HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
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
                    // 16000 is used when the server omits the rate, the same default as the chat
                    // parser.
                    int sampleRate = json.has("audio_sample_rate") ? json.get("audio_sample_rate").getAsInt() : 16000;
                    return new ChatResponse("", audio, sampleRate, List.of());
                } else {
                    LOGGER.error("TTS error {}: {}", response.statusCode(), response.body());
                    return new ChatResponse("TTS error", null, 0, List.of());
                }
            })
            .exceptionally(e -> {
                LOGGER.error("TTS request failed", e);
                return new ChatResponse("TTS connection error", null, 0, List.of());
            });
    }

    public void clearHistory() {
        // The next sendMessage starts from an empty history; a request already in flight can still
        // append its reply afterwards.
        conversationHistory.clear();
    }
}
