package com.bellerex.mcai.lore;

import com.bellerex.mcai.api.AnthropicClient;
import com.bellerex.mcai.client.AudioHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Full-screen intro that reveals narration lines one at a time
 * with a TTS voiceover.
 */
public class LoreIntroScreen extends class_437 {

    private static final int FADE_DURATION_MS = 600;
    private static final int LINE_HEIGHT = 14;

    private final LoreManager loreManager;
    private final AnthropicClient apiClient;
    private final AudioHelper audioHelper;

    /**
     * All reveal timing is measured from this clock, and it restarts whenever this method runs
     * again.
     */
    private long openTimeMs;
    /**
     * Keeps the voiceover from being requested twice if this method runs again on the same screen,
     * even though the line reveal restarts.
     */
    private boolean ttsRequested = false;
    private boolean allLinesRevealed = false;
    private List<LoreData.NarrationLine> narrationLines;
    private int scrollOffset = 0;
    private int totalContentHeight = 0;

    private int skipX, skipY, skipW, skipH;
    private int continueX, continueY, continueW, continueH;

    public LoreIntroScreen(LoreManager loreManager, AnthropicClient apiClient, AudioHelper audioHelper) {
        super(class_2561.method_43470("The Lore of the Homestead"));
        this.loreManager = loreManager;
        this.apiClient = apiClient;
        this.audioHelper = audioHelper;
    }

    @Override
    protected void method_25426() {
        this.openTimeMs = System.currentTimeMillis();

        LoreData loreData = loreManager.getLoreData();
        // With no intro or no lines the list is empty, nothing waits to be revealed, and Continue
        // shows on the first frame.
        this.narrationLines = loreData.intro != null && loreData.intro.narrationLines != null
                ? loreData.intro.narrationLines
                : new ArrayList<>();

        skipW = 60;
        skipH = 20;
        skipX = this.field_22789 - 40 - skipW;
        skipY = this.field_22790 - 40 - skipH;

        continueW = 100;
        continueH = 20;
        continueX = (this.field_22789 - continueW) / 2;
        continueY = this.field_22790 - 60;

        if (!ttsRequested && loreData.intro != null && loreData.intro.ttsText != null) {
            ttsRequested = true;
            apiClient.requestTtsOnly(loreData.intro.ttsText).thenAccept(response -> {
                class_310.method_1551().execute(() -> {
                    if (response.audioBase64() != null) {
                        audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate());
                    }
                });
            });
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        long elapsed = System.currentTimeMillis() - openTimeMs;

        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xEE000000);

        float titleAlpha = Math.min(1.0f, elapsed / 1000f);
        if (titleAlpha > 0.01f) {
            String title = loreManager.getLoreData().intro != null
                    ? loreManager.getLoreData().intro.title
                    : "The Lore of the Homestead";
            ctx.method_27534(field_22793,
                    class_2561.method_43470(title)
                            .method_27695(new class_124[]{class_124.field_1065, class_124.field_1067}),
                    field_22789 / 2, 40, 0xFFFFAA00);
        }

        // The divider grows from the centre to 200px wide between 500ms and 1000ms after opening.
        if (elapsed > 500) {
            float lineAlpha = Math.min(1.0f, (elapsed - 500) / 500f);
            int lineWidth = (int) (200 * lineAlpha);
            ctx.method_25294(field_22789 / 2 - lineWidth / 2, 55, field_22789 / 2 + lineWidth / 2, 56, 0xFF444444);
        }

        int contentTop = 70;
        int contentBottom = this.field_22790 - 80;
        int maxTextWidth = Math.min(500, this.field_22789 - 80);

        ctx.method_44379(0, contentTop, this.field_22789, contentBottom);

        int currentY = contentTop - scrollOffset;
        boolean allRevealed = true;
        int lastRevealedY = contentTop;

        for (int i = 0; i < narrationLines.size(); i++) {
            LoreData.NarrationLine line = narrationLines.get(i);
            // Lines start 1500ms after opening plus their own delayMs, so delayMs 2000 appears at
            // 3.5s.
            long lineStartTime = 1500 + line.delayMs;
            long lineAge = elapsed - lineStartTime;

            // A line that is not yet due takes no vertical space and keeps Continue hidden.
            if (lineAge < 0) {
                allRevealed = false;
                continue;
            }

            // Only the 0.05 threshold below uses this value, so a line appears about 30ms (0.05 ×
            // 600) after its start time.
            float alpha = Math.min(1.0f, lineAge / (float) FADE_DURATION_MS);

            List<String> wrapped = wrapText(line.text, maxTextWidth);
            for (String wl : wrapped) {
                if (alpha > 0.05f) {
                    ctx.method_27534(field_22793, class_2561.method_43470(wl), field_22789 / 2, currentY, 0xFFDDDDDD);
                }
                currentY += LINE_HEIGHT;
            }
            currentY += 6;

            if (alpha >= 1.0f) {
                // Bottom of the last started line in unscrolled coordinates, which the auto-scroll
                // target uses.
                lastRevealedY = currentY + scrollOffset;
            } else {
                allRevealed = false;
                lastRevealedY = currentY + scrollOffset;
            }
        }

        // Unscrolled height of all started lines. The wheel handler uses it as its upper bound.
        totalContentHeight = currentY + scrollOffset - contentTop;
        ctx.method_44380();

        // Auto-scroll gradually so the newest revealed line stays visible
        int visibleHeight = contentBottom - contentTop;
        // Aims to leave the last started line's bottom 30px above contentBottom. For example,
        // 400px of content in a 300px view gives a target of 130.
        int targetScroll = lastRevealedY - visibleHeight - contentTop + 30;
        if (targetScroll > scrollOffset) {
            // Moves 1/8 of the remaining distance per frame, at least 1px, without overshooting.
            // For example, 80px away moves 10px. Auto-scroll only moves down.
            scrollOffset += Math.max(1, (targetScroll - scrollOffset) / 8);
            if (scrollOffset > targetScroll)
                scrollOffset = targetScroll;
        }
        if (scrollOffset < 0)
            scrollOffset = 0;

        this.allLinesRevealed = allRevealed;

        boolean skipHovered = mouseX >= skipX && mouseX <= skipX + skipW
                && mouseY >= skipY && mouseY <= skipY + skipH;
        ctx.method_25294(skipX, skipY, skipX + skipW, skipY + skipH,
                skipHovered ? 0x66666666 : 0x33444444);
        ctx.method_49601(skipX, skipY, skipW, skipH, 0xFF666666);
        ctx.method_27534(field_22793, class_2561.method_43470("Skip"),
                skipX + skipW / 2, skipY + (skipH - field_22793.field_2000) / 2, 0xFFAAAAAA);

        if (allLinesRevealed) {
            boolean contHovered = mouseX >= continueX && mouseX <= continueX + continueW
                    && mouseY >= continueY && mouseY <= continueY + continueH;
            float pulse = (float) (0.7 + 0.3 * Math.sin(elapsed / 400.0));
            ctx.method_25294(continueX, continueY, continueX + continueW, continueY + continueH,
                    contHovered ? 0x66886622 : 0x33664400);
            ctx.method_49601(continueX, continueY, continueW, continueH, 0xFFFFAA00);
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Continue").method_27692(class_124.field_1065),
                    continueX + continueW / 2, continueY + (continueH - field_22793.field_2000) / 2,
                    0xFFFFAA00);
        }

        ctx.method_27534(field_22793,
                class_2561.method_43470("Press 0 anytime to open the Lore Book and learn more")
                        .method_27692(class_124.field_1063),
                field_22789 / 2, this.field_22790 - 15, 0xFF555555);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        scrollOffset -= (int) (amount * 30);
        if (scrollOffset < 0)
            scrollOffset = 0;
        // 150 equals the 70px top plus 80px bottom margins, so this matches contentBottom -
        // contentTop in render.
        int maxScroll = Math.max(0, totalContentHeight - (this.field_22790 - 150));
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (mouseX >= skipX && mouseX <= skipX + skipW && mouseY >= skipY && mouseY <= skipY + skipH) {
                dismiss();
                return true;
            }
            // Continue responds only once it is drawn, after every line has fully started.
            if (allLinesRevealed && mouseX >= continueX && mouseX <= continueX + continueW
                    && mouseY >= continueY && mouseY <= continueY + continueH) {
                dismiss();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape (256) or Enter (257) dismiss the intro
        if (keyCode == 256 || keyCode == 257) {
            dismiss();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Stop the voiceover and persist the intro flag before closing, so the intro is not shown
     * again.
     */
    private void dismiss() {
        audioHelper.stopAudio();
        loreManager.markIntroShown();
        this.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Same greedy wrap as the book screen but without newline splitting. text must not be null.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            String test = current.isEmpty() ? word : current + " " + word;
            if (field_22793.method_1727(test) > maxWidth && !current.isEmpty()) {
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
