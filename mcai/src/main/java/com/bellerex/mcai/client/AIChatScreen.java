/*
 * Draws a full-screen chat panel and drives typed and voice messages through AnthropicClient.
 * Enter sends typed text. The mic button or handleVoiceToggle first starts recording, and a second
 * toggle stops it, sends the WAV for transcription, then sends the transcript with text-to-speech
 * requested. Replies arrive on HTTP threads and are handed to Minecraft.execute before they touch
 * chat entries or screen fields. The entry list is static, so the log survives closing and
 * reopening the screen, and render rebuilds wrapped lines from it every frame, with scrollBack
 * counting pixels up from the newest line.
 */
package com.bellerex.mcai.client;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

public class AIChatScreen extends Screen {
    private final AnthropicClient client;
    private final AudioHelper audioHelper;
    private EditBox inputField;
    /**
     * Mic button rectangle, computed in init from the input field's width and shared by the hover
     * test in render and by mouseClicked.
     */
    private int micX, micY, micW, micH;
    /**
     * Label and ARGB color of the mic button; toggleVoice switches them between idle, recording
     * and transcribing states, and a reply or failure resets them.
     */
    private String micLabel = "Mic";
    private int micColor = 0xFF555555;

    /**
     * Pixels scrolled up from the bottom of the chat; 0 shows the newest entries, and render
     * clamps it to the content overflow.
     */
    private int scrollBack = 0;
    /**
     * True while a chat request is in flight; it blocks Enter and voice toggling and shows the
     * Thinking line.
     */
    private boolean waiting = false;
    private boolean voiceMode = false;

    private static final int PADDING = 10;
    private static final int INPUT_HEIGHT = 20;
    private static final int HEADER_HEIGHT = 25;
    /**
     * Layout sizes in pixels; LINE_HEIGHT and ENTRY_SPACING drive the content-height and scroll
     * arithmetic in render.
     */
    private static final int LINE_HEIGHT = 11;
    private static final int ENTRY_SPACING = 8;
    private static final int MIC_BUTTON_WIDTH = 50;

    /**
     * One chat log item; color is used only for roles other than user and assistant, where it
     * tints both the label and the text.
     */
    record ChatEntry(String role, String text, int color) {}

    /**
     * Static, so entries persist across screen instances; this class only adds to it and removes
     * the transcribing notice.
     */
    private static final List<ChatEntry> chatEntries = new ArrayList<>();
    /**
     * Also static, so the greeting is added only on the first init after the class loads.
     */
    private static boolean initialized = false;

    public AIChatScreen(AnthropicClient client, AudioHelper audioHelper) {
        super(Component.translatable("mcai.chat.title"));
        this.client = client;
        this.audioHelper = audioHelper;
    }

    @Override
    protected void init() {
        // Example: height 240 gives inputY 240 - 10 - 20 = 210; width 400 gives inputWidth 400 -
        // 40 - 50 - 5 = 305, leaving a 5-pixel gap before the mic button at x = 20 + 305 + 5 =
        // 330.
        int inputY = this.height - PADDING - INPUT_HEIGHT;
        int inputWidth = this.width - PADDING * 4 - MIC_BUTTON_WIDTH - 5;

        this.inputField = new EditBox(
            this.font, PADDING * 2, inputY, inputWidth, INPUT_HEIGHT,
            Component.translatable("mcai.chat.placeholder")
        );
        this.inputField.setMaxLength(500);
        this.inputField.setFocused(true);
        this.inputField.setHint(Component.translatable("mcai.chat.placeholder").withStyle(ChatFormatting.GRAY));
        // addWidget registers the field for input events only; render draws it explicitly.
        this.addWidget(inputField);

        // Mic button position
        this.micX = PADDING * 2 + inputWidth + 5;
        this.micY = inputY;
        this.micW = MIC_BUTTON_WIDTH;
        this.micH = INPUT_HEIGHT;

        if (!initialized) {
            // The greeting reflects the endpoint setting at the first open only.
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
        // Lets code outside the screen toggle recording the same way as a click on the mic button.
        toggleVoice();
    }

    private void toggleVoice() {
        // Ignored while a chat reply is pending.
        if (waiting) return;

        if (audioHelper.isRecording()) {
            // Second toggle: stop, encode and transcribe; the yellow "..." label stays until the
            // reply or a failure resets it.
            micLabel = "...";
            micColor = 0xFFAAAA00;
            voiceMode = true;

            String audioBase64 = audioHelper.stopRecordingAsBase64Wav();
            // A null result from the recorder means no usable audio, so the button returns to idle
            // at once.
            if (audioBase64 == null) {
                micLabel = "Mic";
                micColor = 0xFF555555;
                voiceMode = false;
                chatEntries.add(new ChatEntry("system", "No audio recorded. Try again.", 0xFFFF5555));
                return;
            }

            // Kept in a variable so the callback can remove this notice wherever it sits in the
            // list by then.
            ChatEntry transcribing = new ChatEntry("system", "Transcribing...", 0xFFFFFF55);
            chatEntries.add(transcribing);
            scrollBack = 0;

            client.transcribeAudio(audioBase64).thenAccept(transcript -> {
                // The transcript arrives on an HTTP thread; execute moves the work to the client
                // thread before it touches entries or the button.
                Minecraft.getInstance().execute(() -> {
                    // Drop the "Transcribing..." entry; a message typed meanwhile may come after it
                    if (!chatEntries.isEmpty()) {
                        chatEntries.remove(transcribing);
                    }

                    if (transcript != null && !transcript.isBlank()) {
                        // A usable transcript goes on as a voice message, which keeps the "..."
                        // label until the reply arrives.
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
            // First toggle: a false result leaves the button idle and posts a system notice
            // instead.
            boolean started = audioHelper.startRecording();
            if (started) {
                micLabel = "Stop";
                micColor = 0xFFAA0000;
            } else {
                chatEntries.add(new ChatEntry("system", "Microphone not available.", 0xFFFF5555));
            }
        }
    }

    private void sendMessageWithVoice(String message) {
        // Like sendMessage, but it requests TTS, plays any returned audio at the reply's sample
        // rate and resets the mic button; its only caller is the transcript callback, which is why
        // it has no waiting check.
        chatEntries.add(new ChatEntry("user", message, 0));
        waiting = true;
        scrollBack = 0;

        client.sendMessage(message, true).thenAccept(response -> {
            Minecraft.getInstance().execute(() -> {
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
                    // Waypoints are passed on only when the reply has some; error replies carry an
                    // empty list.
                    WaypointHandler.createWaypoints(response.waypoints());
                }
            });
        });
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Panel background
        context.fill(PADDING, PADDING, this.width - PADDING, this.height - PADDING, 0xCC000000);
        // renderOutline takes a width and height rather than corner coordinates, hence the
        // subtraction of both paddings.
        context.renderOutline(PADDING, PADDING, this.width - PADDING * 2, this.height - PADDING * 2, 0xFF444444);

        // Header
        context.drawCenteredString(this.font,
            Component.literal("Atlas").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
            this.width / 2, PADDING + 6, 0xFFFFAA00);

        int separatorY = PADDING + HEADER_HEIGHT;
        context.fill(PADDING + 5, separatorY, this.width - PADDING - 5, separatorY + 1, 0xFF444444);

        // Chat area
        int chatTop = separatorY + 5;
        // Example: height 240 gives chatTop 10 + 25 + 5 = 40 and chatBottom 240 - 10 - 20 - 10 =
        // 200, so 160 pixels for the chat.
        int chatBottom = this.height - PADDING - INPUT_HEIGHT - PADDING;
        int chatAreaHeight = chatBottom - chatTop;
        int chatWidth = this.width - PADDING * 4 - 10;

        List<RenderLine> allLines = new ArrayList<>();

        for (ChatEntry entry : chatEntries) {
            // Lines are drawn after the label (continuations indented as wide), so they wrap that much narrower.
            List<String> wrappedLines = wrapText(entry.text(), chatWidth - this.font.width("Atlas: "));

            // System entries get no label, so their first line starts at the left edge while later
            // lines still get the Atlas indent.
            String prefix = switch (entry.role()) {
                case "user" -> "You: ";
                case "assistant" -> "Atlas: ";
                default -> "";
            };

            ChatFormatting labelFmt = entry.role().equals("user") ? ChatFormatting.AQUA : ChatFormatting.GOLD;
            int labelColor = switch (entry.role()) {
                case "user" -> 0xFF55FFFF;
                case "assistant" -> 0xFFFFAA00;
                default -> entry.color();
            };

            int textColor = entry.role().equals("system") ? entry.color() : 0xFFFFFFFF;

            for (int j = 0; j < wrappedLines.size(); j++) {
                // Only the first wrapped line carries the prefix; a null label marks continuations
                // so the drawing loop indents them.
                allLines.add(new RenderLine(wrappedLines.get(j), j == 0 ? prefix : null, labelFmt, labelColor, textColor));
            }
            // null marks the spacing between entries
            allLines.add(null);
        }

        // Lines and null spacers are counted apart because they have different heights; each
        // entry, the last one too, ends with a spacer.
        int totalLines = (int) allLines.stream().filter(l -> l != null).count();
        int totalSpacers = (int) allLines.stream().filter(l -> l == null).count();
        // Example: three wrapped lines and two entries give 3*11 + 2*8 = 49. The Thinking or
        // Recording line below the entries adds one more line while it shows.
        int totalContentHeight = totalLines * LINE_HEIGHT + totalSpacers * ENTRY_SPACING
                + (waiting || audioHelper.isRecording() ? LINE_HEIGHT : 0);
        // Example: 200 pixels of content in a 160-pixel area gives maxScrollBack 40; mouseScrolled
        // clamps only at 0, so the upper bound is applied here every frame.
        int maxScrollBack = Math.max(0, totalContentHeight - chatAreaHeight);
        if (scrollBack > maxScrollBack) scrollBack = maxScrollBack;
        if (scrollBack < 0) scrollBack = 0;

        int startY;
        // Short content is pinned to the top; longer content is bottom-aligned, and scrollBack
        // shifts it down to reveal older lines. Example: content 200, chatBottom 200 and
        // scrollBack 0 give startY 0, so the first 40 pixels fall above chatTop 40 and are
        // clipped.
        if (totalContentHeight <= chatAreaHeight) {
            startY = chatTop;
        } else {
            startY = chatBottom - totalContentHeight + scrollBack;
        }

        // The scissor clips lines pushed above chatTop or below chatBottom.
        context.enableScissor(PADDING + 5, chatTop, this.width - PADDING - 5, chatBottom);

        int y = startY;
        for (RenderLine line : allLines) {
            if (line == null) {
                y += ENTRY_SPACING;
                continue;
            }

            if (line.label() != null && !line.label().isEmpty()) {
                context.drawString(this.font,
                    Component.literal(line.label()).withStyle(line.labelFmt()),
                    PADDING * 2, y, line.labelColor());
                context.drawString(this.font,
                    Component.literal(line.text()),
                    PADDING * 2 + this.font.width(line.label()), y, line.textColor());
            } else {
                // Continuation lines are indented under the label
                int indent = line.label() == null ? this.font.width("Atlas: ") : 0;
                context.drawString(this.font,
                    Component.literal(line.text()), PADDING * 2 + indent, y, line.textColor());
            }
            y += LINE_HEIGHT;
        }

        if (waiting) {
            // Drawn at the y just past the last entry; the dot count cycles through 1, 2 and 3
            // every 500 ms.
            String dots = ".".repeat((int)((System.currentTimeMillis() / 500) % 3) + 1);
            context.drawString(this.font,
                Component.literal("Thinking" + dots).withStyle(ChatFormatting.YELLOW),
                PADDING * 2, y, 0xFFFFFF55);
        }

        if (audioHelper.isRecording()) {
            String pulse = (System.currentTimeMillis() / 300) % 2 == 0 ? "Recording..." : "Recording..";
            context.drawString(this.font,
                Component.literal(pulse).withStyle(ChatFormatting.RED),
                PADDING * 2, y, 0xFFFF5555);
        }

        context.disableScissor();

        // Shown just above the input area whenever the view is scrolled away from the newest line.
        if (scrollBack > 0) {
            context.drawCenteredString(this.font,
                Component.literal("Scroll down for latest").withStyle(ChatFormatting.GRAY),
                this.width / 2, chatBottom - this.font.lineHeight - 2, 0xFF888888);
        }

        // Input separator
        int inputSep = this.height - PADDING - INPUT_HEIGHT - 5;
        context.fill(PADDING + 5, inputSep, this.width - PADDING - 5, inputSep + 1, 0xFF444444);

        // Input field
        this.inputField.render(context, mouseX, mouseY, delta);

        // Mic button
        boolean micHovered = mouseX >= micX && mouseX <= micX + micW
                          && mouseY >= micY && mouseY <= micY + micH;
        // Adding 0x222222 raises each RGB channel by 0x22 and leaves alpha alone; the mic colors
        // used here keep every channel at or below 0xAA, so nothing carries into the next channel.
        int bgColor = micHovered ? micColor + 0x222222 : micColor;
        context.fill(micX, micY, micX + micW, micY + micH, bgColor);
        context.renderOutline(micX, micY, micW, micH, 0xFFAAAAAA);
        context.drawCenteredString(this.font, Component.literal(micLabel),
            micX + micW / 2, micY + (micH - this.font.lineHeight) / 2, 0xFFFFFFFF);

        // Help text
        context.drawString(this.font,
            Component.literal("Enter to send | Mic for voice | H hold-to-talk | Esc to close")
                .withStyle(ChatFormatting.DARK_GRAY),
            PADDING * 2, this.height - PADDING + 2, 0xFF666666);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left clicks inside the mic rectangle, edges included as in the hover test, toggle voice
        // and are consumed.
        if (button == 0 && mouseX >= micX && mouseX <= micX + micW
            && mouseY >= micY && mouseY <= micY + micH) {
            toggleVoice();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter sends only when the field has non-blank text and no reply is pending; other keys,
        // Escape included, go to the default handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER && !this.inputField.getValue().isBlank() && !waiting) {
            sendMessage();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double verticalAmount) {
        // Each wheel step of 1.0 moves 20 pixels, and a positive amount (scrolling up) reveals
        // older lines; only the lower bound is clamped here.
        scrollBack += (int)(verticalAmount * 20);
        if (scrollBack < 0) scrollBack = 0;
        return true;
    }

    private void sendMessage() {
        String message = this.inputField.getValue().trim();
        if (message.isEmpty() || waiting) return;

        // The user line appears and the field clears before the request starts, so the screen
        // responds at once.
        chatEntries.add(new ChatEntry("user", message, 0));
        this.inputField.setValue("");
        waiting = true;
        scrollBack = 0;

        // Text requests ask for no audio, so the reply is only shown and its waypoints created.
        client.sendMessage(message, false).thenAccept(response -> {
            Minecraft.getInstance().execute(() -> {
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
     * Greedy word wrap measured with the screen font: each paragraph from the newline split is
     * filled word by word, and a word wider than maxWidth stays alone on a line without being
     * broken. Empty paragraphs keep their blank line. Example: with room for "a bb" but not "a bb
     * ccc", the text "a bb ccc" wraps to "a bb" and "ccc".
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
                if (this.font.width(test) > maxWidth && !currentLine.isEmpty()) {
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
        // Text made only of newlines splits into no paragraphs, so one blank line is returned and
        // the entry still takes a line.
        return lines.isEmpty() ? List.of("") : lines;
    }

    @Override
    public void onClose() {
        // A recording still running is stopped and its audio dropped, so the microphone is free
        // for push-to-talk.
        if (audioHelper.isRecording()) audioHelper.stopRecordingAsBase64Wav();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the chat is open in single-player.
        return false;
    }

    /**
     * One wrapped line ready to draw; label is the prefix on an entry's first line and null on
     * continuation lines.
     */
    private record RenderLine(String text, String label, ChatFormatting labelFmt, int labelColor, int textColor) {}
}
