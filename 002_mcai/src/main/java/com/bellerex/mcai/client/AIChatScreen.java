package com.bellerex.mcai.client;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * chatEntries and the greeting flag are static, so the transcript outlives each screen instance.
 * Per-instance state such as waiting and scrollBack starts fresh on every open.
 */
public class AIChatScreen extends class_437 {
    private final AnthropicClient client;
    private final AudioHelper audioHelper;
    private class_342 inputField;
    private int micX, micY, micW, micH;
    private String micLabel = "Mic";
    private int micColor = 0xFF555555;

    private int scrollBack = 0;
    private boolean waiting = false;
    private boolean voiceMode = false;

    private static final int PADDING = 10;
    private static final int INPUT_HEIGHT = 20;
    private static final int HEADER_HEIGHT = 25;
    private static final int LINE_HEIGHT = 11;
    private static final int ENTRY_SPACING = 8;
    private static final int MIC_BUTTON_WIDTH = 50;

    record ChatEntry(String role, String text, int color) {}

    private static final List<ChatEntry> chatEntries = new ArrayList<>();
    private static boolean initialized = false;

    public AIChatScreen(AnthropicClient client, AudioHelper audioHelper) {
        super(class_2561.method_43471("mcai.chat.title"));
        this.client = client;
        this.audioHelper = audioHelper;
    }

    @Override
    protected void method_25426() {
        int inputY = this.field_22790 - PADDING - INPUT_HEIGHT;
        // The input box takes the width minus 40 of side padding, the mic button and a 5 gap. At
        // width 400 it is 305 wide, so the mic spans 330–380.
        int inputWidth = this.field_22789 - PADDING * 4 - MIC_BUTTON_WIDTH - 5;

        this.inputField = new class_342(
            this.field_22793, PADDING * 2, inputY, inputWidth, INPUT_HEIGHT,
            class_2561.method_43471("mcai.chat.placeholder")
        );
        this.inputField.method_1880(500);
        this.inputField.method_25365(true);
        this.inputField.method_47404(class_2561.method_43471("mcai.chat.placeholder").method_27692(class_124.field_1080));
        this.method_25429(inputField);

        // Mic button position
        this.micX = PADDING * 2 + inputWidth + 5;
        this.micY = inputY;
        this.micW = MIC_BUTTON_WIDTH;
        this.micH = INPUT_HEIGHT;

        if (!initialized) {
            if (!ModConfig.get().hasEndpoint()) {
                chatEntries.add(new ChatEntry("system",
                    "No endpoint configured! Edit config/mcai.json.", 0xFFFF5555));
            } else {
                chatEntries.add(new ChatEntry("system",
                    "Atlas online. Ask me anything about Minecraft!", 0xFF55FF55));
            }
            initialized = true;
        }
    }

    public void handleVoiceToggle() {
        toggleVoice();
    }

    private void toggleVoice() {
        // Ignored while a chat request is pending. A press while recording stops and transcribes;
        // otherwise it starts recording.
        if (waiting) return;

        if (audioHelper.isRecording()) {
            micLabel = "...";
            micColor = 0xFFAAAA00;
            voiceMode = true;

            String audioBase64 = audioHelper.stopRecordingAsBase64Wav();
            // A null result from stopRecordingAsBase64Wav resets the button and does not call
            // /transcribe.
            if (audioBase64 == null) {
                micLabel = "Mic";
                micColor = 0xFF555555;
                voiceMode = false;
                chatEntries.add(new ChatEntry("system", "No audio recorded. Try again.", 0xFFFF5555));
                return;
            }

            chatEntries.add(new ChatEntry("system", "Transcribing...", 0xFFFFFF55));
            scrollBack = 0;

            client.transcribeAudio(audioBase64).thenAccept(transcript -> {
                // Entries and mic state are changed inside the execute(...) callback rather than
                // directly on the HTTP completion thread.
                class_310.method_1551().execute(() -> {
                    // Drop the "Transcribing..." entry
                    if (!chatEntries.isEmpty()) {
                        chatEntries.remove(chatEntries.size() - 1);
                    }

                    if (transcript != null && !transcript.isBlank()) {
                        sendMessageWithVoice(transcript);
                    } else {
                        chatEntries.add(new ChatEntry("system", "Couldn't understand. Try again.", 0xFFFF5555));
                        micLabel = "Mic";
                        micColor = 0xFF555555;
                        voiceMode = false;
                    }
                });
            });
        } else {
            boolean started = audioHelper.startRecording();
            if (started) {
                micLabel = "Stop";
                micColor = 0xFFAA0000;
            } else {
                chatEntries.add(new ChatEntry("system", "Microphone not available.", 0xFFFF5555));
            }
        }
    }

    /**
     * Requests TTS. The reply text is shown even when it is an error string, and audio plays only
     * when the backend returned some.
     */
    private void sendMessageWithVoice(String message) {
        chatEntries.add(new ChatEntry("user", message, 0));
        waiting = true;
        scrollBack = 0;

        client.sendMessage(message, true).thenAccept(response -> {
            class_310.method_1551().execute(() -> {
                chatEntries.add(new ChatEntry("assistant", response.text(), 0));
                waiting = false;
                voiceMode = false;
                scrollBack = 0;
                micLabel = "Mic";
                micColor = 0xFF555555;

                if (response.audioBase64() != null) {
                    audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
                }

                if (response.waypoints() != null && !response.waypoints().isEmpty()) {
                    WaypointHandler.createWaypoints(response.waypoints());
                }
            });
        });
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Panel background
        context.method_25294(PADDING, PADDING, this.field_22789 - PADDING, this.field_22790 - PADDING, 0xCC000000);
        context.method_49601(PADDING, PADDING, this.field_22789 - PADDING * 2, this.field_22790 - PADDING * 2, 0xFF444444);

        // Header
        context.method_27534(this.field_22793,
            class_2561.method_43470("Atlas").method_27695(class_124.field_1065, class_124.field_1067),
            this.field_22789 / 2, PADDING + 6, 0xFFFFAA00);

        int separatorY = PADDING + HEADER_HEIGHT;
        context.method_25294(PADDING + 5, separatorY, this.field_22789 - PADDING - 5, separatorY + 1, 0xFF444444);

        // Chat area
        int chatTop = separatorY + 5;
        // The chat area stops one PADDING above the input row.
        int chatBottom = this.field_22790 - PADDING - INPUT_HEIGHT - PADDING;
        int chatAreaHeight = chatBottom - chatTop;
        int chatWidth = this.field_22789 - PADDING * 4 - 10;

        List<RenderLine> allLines = new ArrayList<>();

        for (ChatEntry entry : chatEntries) {
            List<String> wrappedLines = wrapText(entry.text(), chatWidth);

            String prefix = switch (entry.role()) {
                case "user" -> "You: ";
                case "assistant" -> "Atlas: ";
                default -> "";
            };

            class_124 labelFmt = entry.role().equals("user") ? class_124.field_1075 : class_124.field_1065;
            int labelColor = switch (entry.role()) {
                case "user" -> 0xFF55FFFF;
                case "assistant" -> 0xFFFFAA00;
                default -> entry.color();
            };

            int textColor = entry.role().equals("system") ? entry.color() : 0xFFFFFFFF;

            for (int j = 0; j < wrappedLines.size(); j++) {
                allLines.add(new RenderLine(wrappedLines.get(j), j == 0 ? prefix : null, labelFmt, labelColor, textColor));
            }
            // null marks the spacing between entries
            allLines.add(null);
        }

        int totalLines = (int) allLines.stream().filter(l -> l != null).count();
        int totalSpacers = (int) allLines.stream().filter(l -> l == null).count();
        // Example: three wrapped lines and two entries give 3*11 + 2*8 = 49.
        int totalContentHeight = totalLines * LINE_HEIGHT + totalSpacers * ENTRY_SPACING;
        // scrollBack is clamped here each frame. The scroll handler bounds it only at 0.
        int maxScrollBack = Math.max(0, totalContentHeight - chatAreaHeight);
        if (scrollBack > maxScrollBack) scrollBack = maxScrollBack;
        if (scrollBack < 0) scrollBack = 0;

        int startY;
        if (totalContentHeight <= chatAreaHeight) {
            startY = chatTop;
        } else {
            // Overflowing content is anchored to the bottom and scrollBack pushes it down. At
            // maximum scrollBack, startY equals chatTop.
            startY = chatBottom - totalContentHeight + scrollBack;
        }

        context.method_44379(PADDING + 5, chatTop, this.field_22789 - PADDING - 5, chatBottom);

        int y = startY;
        for (RenderLine line : allLines) {
            if (line == null) {
                y += ENTRY_SPACING;
                continue;
            }

            if (line.label() != null && !line.label().isEmpty()) {
                context.method_27535(this.field_22793,
                    class_2561.method_43470(line.label()).method_27692(line.labelFmt()),
                    PADDING * 2, y, line.labelColor());
                context.method_27535(this.field_22793,
                    class_2561.method_43470(line.text()),
                    PADDING * 2 + this.field_22793.method_1727(line.label()), y, line.textColor());
            } else {
                // Continuation lines are indented under the label
                int indent = line.label() == null ? this.field_22793.method_1727("Atlas: ") : 0;
                context.method_27535(this.field_22793,
                    class_2561.method_43470(line.text()), PADDING * 2 + indent, y, line.textColor());
            }
            y += LINE_HEIGHT;
        }

        if (waiting) {
            // Shows one to three dots, changing every 500 ms.
            String dots = ".".repeat((int)((System.currentTimeMillis() / 500) % 3) + 1);
            context.method_27535(this.field_22793,
                class_2561.method_43470("Thinking" + dots).method_27692(class_124.field_1054),
                PADDING * 2, y, 0xFFFFFF55);
        }

        if (audioHelper.isRecording()) {
            String pulse = (System.currentTimeMillis() / 300) % 2 == 0 ? "Recording..." : "Recording..";
            context.method_27535(this.field_22793,
                class_2561.method_43470(pulse).method_27692(class_124.field_1061),
                PADDING * 2, y, 0xFFFF5555);
        }

        context.method_44380();

        if (scrollBack > 0) {
            context.method_27534(this.field_22793,
                class_2561.method_43470("Scroll down for latest").method_27692(class_124.field_1080),
                this.field_22789 / 2, chatBottom - this.field_22793.field_2000 - 2, 0xFF888888);
        }

        // Input separator
        int inputSep = this.field_22790 - PADDING - INPUT_HEIGHT - 5;
        context.method_25294(PADDING + 5, inputSep, this.field_22789 - PADDING - 5, inputSep + 1, 0xFF444444);

        // Input field
        this.inputField.method_25394(context, mouseX, mouseY, delta);

        // Mic button
        boolean micHovered = mouseX >= micX && mouseX <= micX + micW
                          && mouseY >= micY && mouseY <= micY + micH;
        // Adds 0x22 to each color channel. A channel above 0xDD would carry into the next.
        // Example: 0xFF555555 becomes 0xFF777777.
        int bgColor = micHovered ? micColor + 0x222222 : micColor;
        context.method_25294(micX, micY, micX + micW, micY + micH, bgColor);
        context.method_49601(micX, micY, micW, micH, 0xFFAAAAAA);
        context.method_27534(this.field_22793, class_2561.method_43470(micLabel),
            micX + micW / 2, micY + (micH - this.field_22793.field_2000) / 2, 0xFFFFFFFF);

        // Help text
        context.method_27535(this.field_22793,
            class_2561.method_43470("Enter to send | Mic for voice | H hold-to-talk | Esc to close")
                .method_27692(class_124.field_1063),
            PADDING * 2, this.field_22790 - PADDING + 2, 0xFF666666);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && mouseX >= micX && mouseX <= micX + micW
            && mouseY >= micY && mouseY <= micY + micH) {
            toggleVoice();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 257 = Enter
        if (keyCode == 257 && !this.inputField.method_1882().isBlank() && !waiting) {
            sendMessage();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double verticalAmount) {
        // Each scroll unit moves 20 pixels. Positive amounts move toward older entries.
        scrollBack += (int)(verticalAmount * 20);
        if (scrollBack < 0) scrollBack = 0;
        return true;
    }

    private void sendMessage() {
        String message = this.inputField.method_1882().trim();
        // Also guards the path where sendMessage is reached some way other than the Enter check.
        if (message.isEmpty() || waiting) return;

        chatEntries.add(new ChatEntry("user", message, 0));
        this.inputField.method_1852("");
        waiting = true;
        scrollBack = 0;

        client.sendMessage(message, false).thenAccept(response -> {
            class_310.method_1551().execute(() -> {
                chatEntries.add(new ChatEntry("assistant", response.text(), 0));
                waiting = false;
                scrollBack = 0;

                if (response.waypoints() != null && !response.waypoints().isEmpty()) {
                    WaypointHandler.createWaypoints(response.waypoints());
                }
            });
        });
    }

    /**
     * Splits on newlines, then on single spaces, so runs of spaces are kept. A word wider than
     * maxWidth stays unbroken on its own line.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            if (paragraph.isEmpty()) {
                lines.add("");
                continue;
            }
            String[] words = paragraph.split(" ");
            StringBuilder currentLine = new StringBuilder();
            for (String word : words) {
                String test = currentLine.isEmpty() ? word : currentLine + " " + word;
                if (this.field_22793.method_1727(test) > maxWidth && !currentLine.isEmpty()) {
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder(word);
                } else {
                    currentLine = new StringBuilder(test);
                }
            }
            if (!currentLine.isEmpty()) {
                lines.add(currentLine.toString());
            }
        }
        // Only text made solely of newlines yields no lines, because split drops trailing empty
        // strings. The single empty line keeps the entry visible.
        return lines.isEmpty() ? List.of("") : lines;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private record RenderLine(String text, String label, class_124 labelFmt, int labelColor, int textColor) {}
}
