/*
 * Runs a conversation panel across the lower part of the screen, where the player talks with one
 * character by typing or by voice. Enter and the mic button both feed submit, which appends to a
 * per-character log in a static map and sends the message asynchronously. Each reply is handled on
 * the client thread: it is appended, any returned audio is played, and a name binding or emote is
 * forwarded through ConversationLock. The waiting flag allows one message request in flight at a
 * time. ConversationLock.begin is called in init and every 100 ticks after, and end is called on
 * close.
 */
package com.bellerex.mcai.client;

import com.bellerex.mcai.api.AnthropicClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;

public class NPCDialogueScreen extends Screen
{

    /**
     * Layout sizes in GUI pixels, shared by init and render so the input row, mic button and panel
     * edges line up.
     */
    private static final int PANEL_MARGIN = 18;
    private static final int INPUT_HEIGHT = 18;
    private static final int LINE_HEIGHT = 11;
    private static final int MIC_WIDTH = 44;

    private final CharacterTarget target;
    private final AnthropicClient client;
    private final AudioHelper audioHelper;

    private EditBox inputField;
    /**
     * Mic button bounds, set in init and read by both the hover check in render and the hit test
     * in mouseClicked.
     */
    private int micX, micY, micW, micH;
    /**
     * Label and colour track the recording state: grey "Mic" when idle, red "Stop" while
     * recording, yellow "..." while a transcription is pending.
     */
    private String micLabel = "Mic";
    private int micColor = 0xFF555555;

    /**
     * True from sending a message until its reply is applied on the client thread; while set,
     * submit, Enter, the mic toggle and the greeting are all refused.
     */
    private boolean waiting = false;
    private int keepaliveTicks = 0;
    /**
     * Name shown on the plate; starts as the target's display name and is replaced by the speaker
     * of each reply.
     */
    private String knownName;

    /**
     * who is the literal "You" for player lines and the speaker name otherwise; render colours
     * lines by that test.
     */
    record Entry(String who, String text)
    {
    }

    /** Conversation history per character, survives screen close. */
    private static final Map<String, List<Entry>> SESSION_LOG = new HashMap<>();

    /**
     * Cleared once used, so a later init call on the same screen does not greet again.
     */
    private boolean greetOnOpen;

    public NPCDialogueScreen(CharacterTarget target, AnthropicClient client, AudioHelper audioHelper)
    {
        this(target, client, audioHelper, false);
    }

    public NPCDialogueScreen(CharacterTarget target, AnthropicClient client, AudioHelper audioHelper, boolean greetOnOpen)
    {
        super(Component.literal("Conversation"));
        this.target = target;
        this.client = client;
        this.audioHelper = audioHelper;
        this.greetOnOpen = greetOnOpen;
        this.knownName = target.displayName();

        // Scans newest to oldest for the last non-player speaker, so a reopened screen shows the
        // name the character last used; e.g. entries You, Guard, You, Bram give Bram.
        List<Entry> existing = log();
        for (int i = existing.size() - 1; i >= 0; i--)
        {
            if (!existing.get(i).who().equals("You"))
            {
                knownName = existing.get(i).who();
                break;
            }
        }
    }

    private List<Entry> log()
    {
        // Keyed by characterId and created empty on first use, so every screen for the same
        // character shares one history list.
        return SESSION_LOG.computeIfAbsent(target.characterId(), k -> new ArrayList<>());
    }

    @Override
    protected void init()
    {
        // Input bar pinned to the bottom of the panel.
        int panelBottom = this.height - PANEL_MARGIN;
        // With a 400-wide screen, inputX is 28 and inputWidth is 400-36-20-44-6 = 294, which puts
        // the mic at x 328 and ends it at 372, ten pixels inside the panel edge.
        int inputY = panelBottom - INPUT_HEIGHT - 6;
        int inputX = PANEL_MARGIN + 10;
        int inputWidth = this.width - 2 * PANEL_MARGIN - 20 - MIC_WIDTH - 6;

        this.inputField = new EditBox(this.font, inputX, inputY, inputWidth, INPUT_HEIGHT, Component.literal("Say something..."));
        this.inputField.setMaxLength(500);
        this.inputField.setFocused(true);
        this.inputField.setHint(Component.literal("Say something...").withStyle(ChatFormatting.DARK_GRAY));
        this.addRenderableWidget(this.inputField);

        // Mic sits at the right end of the input row.
        this.micX = inputX + inputWidth + 6;
        this.micY = inputY;
        this.micW = MIC_WIDTH;
        this.micH = INPUT_HEIGHT;

        // Called on every init; tick repeats it while the screen stays open.
        ConversationLock.begin(this.target);

        // Greets only when there is no history yet and nothing is pending.
        if (this.greetOnOpen && log().isEmpty() && !this.waiting)
        {
            this.greetOnOpen = false;
            requestGreeting();
        }
    }

    private void requestGreeting()
    {
        this.waiting = true;
        // The reply is applied through Minecraft.execute so the log and fields are changed on the
        // client thread that render reads them from.
        this.client.sendMessage("[The person approaches you and waits, saying nothing yet. Greet them briefly, in your own way, based on what you can sense about them and the world right now.]", true, this.target).thenAccept(response -> Minecraft.getInstance().execute(() -> {
            this.waiting = false;
            // A reply without a speaker keeps the current name.
            String who = response.speaker() != null ? response.speaker() : this.knownName;
            this.knownName = who;
            log().add(new Entry(who, response.text()));

            if (response.audioBase64() != null)
            {
                this.audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
            }

            applyWorldEffects(response, who);
        }));
    }

    @Override
    public void tick()
    {
        super.tick();
        // Renews the lock every 100 ticks, about five seconds at the normal 20 ticks per second.
        if (++this.keepaliveTicks % 100 == 0)
        {
            ConversationLock.begin(this.target);
        }
    }

    public void sendTranscript(String transcript)
    {
        // Public entry for an external transcript; goes through the same guards as typed input.
        submit(transcript);
    }

    private void submit(String message)
    {
        // Null, blank or overlapping input is dropped silently. The player line is logged before
        // sending so it shows at once.
        if (message == null || message.isBlank() || this.waiting) return;

        log().add(new Entry("You", message));
        this.waiting = true;

        this.client.sendMessage(message, true, this.target).thenAccept(response -> Minecraft.getInstance().execute(() -> {
            this.waiting = false;
            String who = response.speaker() != null ? response.speaker() : this.knownName;
            this.knownName = who;
            log().add(new Entry(who, response.text()));

            if (response.audioBase64() != null)
            {
                this.audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
            }

            applyWorldEffects(response, who);
        }));
    }

    private void applyWorldEffects(AnthropicClient.ChatResponse response, String who)
    {
        Entity body = CharacterTarget.findByUuid(this.target.entityUuid());
        // Sends a bind only when the entity is found and its custom name is missing or differs
        // from the speaker, so repeated replies under the same name send nothing.
        if (body != null && who != null && !who.isBlank()
                && (!body.hasCustomName() || !body.getCustomName().getString().equals(who)))
        {
            ConversationLock.sendBind(this.target, who);
        }

        if (response.emote() != null)
        {
            ConversationLock.sendEmote(this.target, response.emote());
        }
    }

    private void toggleVoice()
    {
        // Ignored while a reply is pending, whether starting or stopping.
        if (this.waiting) return;

        // Stopping: the button shows "..." until transcription returns; if no audio came back it
        // resets at once.
        if (this.audioHelper.isRecording())
        {
            this.micLabel = "...";
            this.micColor = 0xFFAAAA00;
            String audioBase64 = this.audioHelper.stopRecordingAsBase64Wav();
            if (audioBase64 == null)
            {
                this.micLabel = "Mic";
                this.micColor = 0xFF555555;
                return;
            }
            this.client.transcribeAudio(audioBase64).thenAccept(transcript -> Minecraft.getInstance().execute(() -> {
                this.micLabel = "Mic";
                this.micColor = 0xFF555555;
                // An empty or null transcript only resets the button.
                if (transcript != null && !transcript.isBlank())
                {
                    submit(transcript);
                }
            }));
        }
        else if (this.audioHelper.startRecording())
        {
            this.micLabel = "Stop";
            this.micColor = 0xFFAA0000;
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float delta)
    {
        // Intentionally empty: the world stays visible behind the panel.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta)
    {
        // Panel across the lower third of the screen.
        int panelTop = this.height * 2 / 3 - 10;
        int panelLeft = PANEL_MARGIN;
        int panelRight = this.width - PANEL_MARGIN;
        int panelBottom = this.height - PANEL_MARGIN;

        g.fill(panelLeft, panelTop, panelRight, panelBottom, 0xE0100808);
        g.fill(panelLeft, panelTop, panelRight, panelTop + 1, 0xFF8B6914);
        g.fill(panelLeft, panelBottom - 1, panelRight, panelBottom, 0xFF8B6914);
        g.fill(panelLeft, panelTop, panelLeft + 1, panelBottom, 0xFF8B6914);
        g.fill(panelRight - 1, panelTop, panelRight, panelBottom, 0xFF8B6914);

        // Name tag floats up above the panel's top-left corner, breaking the edge.
        String name = this.knownName;
        // Plate width is the name width plus 8 pixels of padding on each side.
        int plateW = this.font.width(name) + 16;
        int plateX = panelLeft + 12;
        int plateY = panelTop - 7;
        g.fill(plateX, plateY, plateX + plateW, plateY + 14, 0xFF1A1208);
        g.fill(plateX, plateY, plateX + plateW, plateY + 1, 0xFF8B6914);
        g.fill(plateX, plateY + 13, plateX + plateW, plateY + 14, 0xFF8B6914);
        g.fill(plateX, plateY, plateX + 1, plateY + 14, 0xFF8B6914);
        g.fill(plateX + plateW - 1, plateY, plateX + plateW, plateY + 14, 0xFF8B6914);
        g.drawString(this.font, Component.literal(name).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), plateX + 8, plateY + 3, 0xFFFFAA00, true);

        // Text body: only the most recent lines that fit are shown, bottom-aligned.
        int textLeft = panelLeft + 10;
        int textWidth = panelRight - panelLeft - 20;
        int textBottom = panelBottom - INPUT_HEIGHT - 14;
        int textTop = panelTop + 10;

        List<FormattedCharSequence> lines = new ArrayList<>();
        List<Boolean> isNpcLine = new ArrayList<>();
        for (Entry entry : log())
        {
            boolean npc = !entry.who().equals("You");
            Component line = Component.literal(entry.who() + ": ")
                    .withStyle(npc ? ChatFormatting.GOLD : ChatFormatting.AQUA)
                    .append(Component.literal(entry.text()).withStyle(ChatFormatting.WHITE));
            // Each entry is wrapped to the text width; a long entry becomes several lines.
            for (FormattedCharSequence seq : this.font.split(line, textWidth))
            {
                lines.add(seq);
                isNpcLine.add(npc);
            }
        }

        // Only the newest lines that fit are drawn, ending at textBottom. With the panel at 150 to
        // 222, the text area is 160 to 190, so maxLines is 30 / 11 = 2. With 5 lines, start is 3
        // and drawing begins at y 190 - 2*11 = 168.
        int maxLines = (textBottom - textTop) / LINE_HEIGHT;
        int start = Math.max(0, lines.size() - maxLines);
        int y = textBottom - (lines.size() - start) * LINE_HEIGHT;
        // The scissor clips any glyphs that overhang the text area.
        g.enableScissor(textLeft, textTop, panelRight - 10, textBottom);
        for (int i = start; i < lines.size(); i++)
        {
            g.drawString(this.font, lines.get(i), textLeft, y, 0xFFFFFFFF, true);
            y += LINE_HEIGHT;
        }
        g.disableScissor();

        if (this.waiting)
        {
            // One to three dots, cycling every 400 ms from the wall clock.
            int dots = (int) ((System.currentTimeMillis() / 400) % 3) + 1;
            g.drawString(this.font, Component.literal(".".repeat(dots)).withStyle(ChatFormatting.GOLD), textLeft, textBottom + 1, 0xFFFFAA00, true);
        }

        if (this.audioHelper.isRecording())
        {
            g.drawString(this.font, Component.literal("● Recording").withStyle(ChatFormatting.RED), panelRight - 70, panelTop + 6, 0xFFFF5555, true);
        }

        // Renders the input box (the only real widget in this screen).
        super.render(g, mouseX, mouseY, delta);

        // Mic: a flat hand-drawn button to the right of the input box.
        boolean hovered = mouseX >= this.micX && mouseX <= this.micX + this.micW && mouseY >= this.micY && mouseY <= this.micY + this.micH;
        // Hover brightens each colour channel by 0x22, e.g. 0xFF555555 becomes 0xFF777777 and
        // 0xFFAA0000 becomes 0xFFCC2222.
        g.fill(this.micX, this.micY, this.micX + this.micW, this.micY + this.micH, hovered ? this.micColor + 0x222222 : this.micColor);
        g.fill(this.micX, this.micY, this.micX + this.micW, this.micY + 1, 0xFF8B6914);
        g.fill(this.micX, this.micY + this.micH - 1, this.micX + this.micW, this.micY + this.micH, 0xFF8B6914);
        g.fill(this.micX, this.micY, this.micX + 1, this.micY + this.micH, 0xFF8B6914);
        g.fill(this.micX + this.micW - 1, this.micY, this.micX + this.micW, this.micY + this.micH, 0xFF8B6914);
        // Centres the label vertically within the button height.
        g.drawCenteredString(this.font, Component.literal(this.micLabel), this.micX + this.micW / 2, this.micY + (this.micH - this.font.lineHeight) / 2 + 1, 0xFFFFFFFF);

        // Key hint is drawn just below the panel's bottom edge.
        g.drawString(this.font, Component.literal("Enter to speak | Mic for voice | Esc to walk away").withStyle(ChatFormatting.DARK_GRAY), textLeft, panelBottom + 4, 0xFF555555, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        // Only the left button on the mic is taken here, before super, so the click never reaches
        // the input box.
        if (button == 0 && mouseX >= this.micX && mouseX <= this.micX + this.micW && mouseY >= this.micY && mouseY <= this.micY + this.micH)
        {
            toggleVoice();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        // Sends the trimmed text and clears the box. Blank input or a pending reply falls through
        // to the default key handling.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && !this.inputField.getValue().isBlank() && !this.waiting)
        {
            String message = this.inputField.getValue().trim();
            this.inputField.setValue("");
            submit(message);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose()
    {
        // Releases the lock held by begin in init and tick, and the microphone if a recording is
        // still running; its audio is dropped.
        ConversationLock.end(this.target);
        if (this.audioHelper.isRecording()) this.audioHelper.stopRecordingAsBase64Wav();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen()
    {
        // False keeps the game running behind the panel, so the world and its ticks continue
        // during the conversation.
        return false;
    }

}
