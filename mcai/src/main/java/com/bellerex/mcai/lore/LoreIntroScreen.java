/*
 * Plays a timed full-screen intro. `init` records the open time, takes the narration lines from
 * `LoreManager`'s data, and requests one TTS clip for the intro's `ttsText`; the clip plays only
 * if this screen is still showing when it arrives. `render` derives everything from elapsed time:
 * the title, a rule that grows from 500 ms, and each narration line, which appears 1500 ms plus
 * its `delayMs` after opening. Meanwhile the view auto-scrolls toward the newest line. Once every
 * started line has reached full alpha, a Continue button appears. Skip, Continue, Escape and Enter
 * all go through `dismiss`, which stops audio, records the intro as shown and closes the screen.
 */
package com.bellerex.mcai.lore;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.client.AudioHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/**
 * Full-screen intro that reveals narration lines one at a time
 * with a TTS voiceover.
 */
public class LoreIntroScreen extends Screen {

    /**
     * Time for a line's alpha to reach 1; Continue waits until every line has passed it.
     */
    private static final int FADE_DURATION_MS = 600;
    private static final int LINE_HEIGHT = 14;

    private final LoreManager loreManager;
    private final AnthropicClient apiClient;
    private final AudioHelper audioHelper;

    /**
     * Reset on each `init`, so re-initialising the screen restarts the timeline.
     */
    private long openTimeMs;
    /**
     * Stops a later `init` from requesting the voiceover a second time.
     */
    private boolean ttsRequested = false;
    /**
     * Recomputed by every `render`; it gates both drawing and clicking Continue.
     */
    private boolean allLinesRevealed = false;
    private List<LoreData.NarrationLine> narrationLines;
    /**
     * `scrollOffset` is how far the text is shifted up. `totalContentHeight` is measured by
     * `render` and bounds manual scrolling.
     */
    private int scrollOffset = 0;
    private int totalContentHeight = 0;

    private int skipX, skipY, skipW, skipH;
    private int continueX, continueY, continueW, continueH;

    public LoreIntroScreen(LoreManager loreManager, AnthropicClient apiClient, AudioHelper audioHelper) {
        super(Component.literal("The Lore of the Homestead"));
        this.loreManager = loreManager;
        this.apiClient = apiClient;
        this.audioHelper = audioHelper;
    }

    @Override
    protected void init() {
        this.openTimeMs = System.currentTimeMillis();

        LoreData loreData = loreManager.getLoreData();
        // A missing intro or missing line list gives an empty list. The reveal loop then does
        // nothing and Continue shows from the first frame.
        this.narrationLines = loreData.intro != null && loreData.intro.narrationLines != null
                ? loreData.intro.narrationLines
                : new ArrayList<>();

        skipW = 60;
        skipH = 20;
        // Skip sits 40 px in from the right and bottom edges; Continue is centered 60 px above the
        // bottom.
        skipX = this.width - 40 - skipW;
        skipY = this.height - 40 - skipH;

        continueW = 100;
        continueH = 20;
        continueX = (this.width - continueW) / 2;
        continueY = this.height - 60;

        if (!ttsRequested && loreData.intro != null && loreData.intro.ttsText != null) {
            ttsRequested = true;
            apiClient.requestTtsOnly(loreData.intro.ttsText).thenAccept(response -> {
                Minecraft.getInstance().execute(() -> {
                    // A voiceover that arrives after the intro is dismissed is not played.
                    if (response.audioBase64() != null && Minecraft.getInstance().screen == this) {
                        audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
                    }
                });
            });
        }
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        long elapsed = System.currentTimeMillis() - openTimeMs;

        ctx.fill(0, 0, this.width, this.height, 0xEE000000);

        // Reaches 1 after one second but is used only as a threshold, so the title is drawn at
        // full color from about 10 ms on.
        float titleAlpha = Math.min(1.0f, elapsed / 1000f);
        if (titleAlpha > 0.01f) {
            String title = loreManager.getLoreData().intro != null
                    ? loreManager.getLoreData().intro.title
                    : "The Lore of the Homestead";
            ctx.drawCenteredString(font,
                    Component.literal(title)
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    width / 2, 40, 0xFFFFAA00);
        }

        if (elapsed > 500) {
            // The rule grows from 0 to 200 px between 500 and 1000 ms. For example, at 750 ms
            // alpha is 0.5, giving a centered 100 px line.
            float lineAlpha = Math.min(1.0f, (elapsed - 500) / 500f);
            int lineWidth = (int) (200 * lineAlpha);
            ctx.fill(width / 2 - lineWidth / 2, 55, width / 2 + lineWidth / 2, 56, 0xFF444444);
        }

        int contentTop = 70;
        int contentBottom = this.height - 80;
        // Narration wraps at 500 px, or at the screen width minus 80 if that is smaller.
        int maxTextWidth = Math.min(500, this.width - 80);

        ctx.enableScissor(0, contentTop, this.width, contentBottom);

        int currentY = contentTop - scrollOffset;
        boolean allRevealed = true;
        int lastRevealedY = contentTop;

        for (int i = 0; i < narrationLines.size(); i++) {
            LoreData.NarrationLine line = narrationLines.get(i);
            // For example, `delayMs` 2000 makes the line appear at 3500 ms and reach full alpha at
            // 4100 ms.
            long lineStartTime = 1500 + line.delayMs;
            long lineAge = elapsed - lineStartTime;

            // A line that is not yet due takes no vertical space. If a later list entry has a
            // smaller `delayMs`, it shows first and moves down when the earlier entry starts.
            if (lineAge < 0) {
                allRevealed = false;
                continue;
            }

            float alpha = Math.min(1.0f, lineAge / (float) FADE_DURATION_MS);

            List<String> wrapped = wrapText(line.text, maxTextWidth);
            for (String wl : wrapped) {
                // Alpha only suppresses drawing during the first 30 ms; space is reserved either
                // way and the color is fixed.
                if (alpha > 0.05f) {
                    ctx.drawCenteredString(font, Component.literal(wl), width / 2, currentY, 0xFFDDDDDD);
                }
                currentY += LINE_HEIGHT;
            }
            // Adds a 6 px gap after each narration line.
            currentY += 6;

            // `lastRevealedY` is the bottom of the latest started line in unscrolled coordinates.
            // A line still below full alpha keeps `allRevealed` false.
            if (alpha >= 1.0f) {
                lastRevealedY = currentY + scrollOffset;
            } else {
                allRevealed = false;
                lastRevealedY = currentY + scrollOffset;
            }
        }

        // Unscrolled height of all started lines, which `mouseScrolled` uses as its limit.
        totalContentHeight = currentY + scrollOffset - contentTop;
        ctx.disableScissor();

        // Auto-scroll gradually so the newest revealed line stays visible
        int visibleHeight = contentBottom - contentTop;
        // Aims to keep the last started line about 30 px above the bottom of the view. For
        // example, with height 400 the view is 250 px tall; `lastRevealedY` 330 gives 330 - 250 -
        // 70 + 30 = 40. Each frame closes one eighth of the gap (at least 1 px) without passing
        // the target. It only moves down, so a reader who scrolled up is pulled back while the
        // target is ahead.
        int targetScroll = lastRevealedY - visibleHeight - contentTop + 30;
        if (targetScroll > scrollOffset) {
            scrollOffset += Math.max(1, (targetScroll - scrollOffset) / 8);
            if (scrollOffset > targetScroll)
                scrollOffset = targetScroll;
        }
        if (scrollOffset < 0)
            scrollOffset = 0;

        // Stored so `mouseClicked` uses the state from the last frame drawn.
        this.allLinesRevealed = allRevealed;

        boolean skipHovered = mouseX >= skipX && mouseX <= skipX + skipW
                && mouseY >= skipY && mouseY <= skipY + skipH;
        ctx.fill(skipX, skipY, skipX + skipW, skipY + skipH,
                skipHovered ? 0x66666666 : 0x33444444);
        ctx.renderOutline(skipX, skipY, skipW, skipH, 0xFF666666);
        ctx.drawCenteredString(font, Component.literal("Skip"),
                skipX + skipW / 2, skipY + (skipH - font.lineHeight) / 2, 0xFFAAAAAA);

        if (allLinesRevealed) {
            boolean contHovered = mouseX >= continueX && mouseX <= continueX + continueW
                    && mouseY >= continueY && mouseY <= continueY + continueH;
            ctx.fill(continueX, continueY, continueX + continueW, continueY + continueH,
                    contHovered ? 0x66886622 : 0x33664400);
            ctx.renderOutline(continueX, continueY, continueW, continueH, 0xFFFFAA00);
            ctx.drawCenteredString(font,
                    Component.literal("Continue").withStyle(ChatFormatting.GOLD),
                    continueX + continueW / 2, continueY + (continueH - font.lineHeight) / 2,
                    0xFFFFAA00);
        }

        ctx.drawCenteredString(font,
                Component.literal("Press 0 anytime to open the Lore Book and learn more")
                        .withStyle(ChatFormatting.DARK_GRAY),
                width / 2, this.height - 15, 0xFF555555);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double amount) {
        // Each wheel unit moves 30 px. The limit subtracts `height` - 150, which is the visible
        // band between 70 and `height` - 80.
        scrollOffset -= (int) (amount * 30);
        if (scrollOffset < 0)
            scrollOffset = 0;
        int maxScroll = Math.max(0, totalContentHeight - (this.height - 150));
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Skip is always active; Continue responds only once all lines are revealed.
        if (button == 0) {
            if (mouseX >= skipX && mouseX <= skipX + skipW && mouseY >= skipY && mouseY <= skipY + skipH) {
                dismiss();
                return true;
            }
            if (allLinesRevealed && mouseX >= continueX && mouseX <= continueX + continueW
                    && mouseY >= continueY && mouseY <= continueY + continueH) {
                dismiss();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape (256) or Enter (257) dismiss the intro
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_ENTER) {
            // Escape is handled here instead of by `super`, so closing this way also records the
            // intro as shown.
            dismiss();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Stops the voiceover, persists the shown flag, then closes. After closing, this is no longer
     * the current screen, so a voiceover arriving later is not played.
     */
    private void dismiss() {
        audioHelper.stopAudio();
        loreManager.markIntroShown();
        this.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Greedy word wrap on spaces, measured by `font.width`. A word wider than `maxWidth` gets its
     * own line. Line breaks in the text are not treated specially.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            String test = current.isEmpty() ? word : current + " " + word;
            if (font.width(test) > maxWidth && !current.isEmpty()) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(test);
            }
        }
        if (!current.isEmpty())
            lines.add(current.toString());
        return lines.isEmpty() ? List.of("") : lines;
    }
}
