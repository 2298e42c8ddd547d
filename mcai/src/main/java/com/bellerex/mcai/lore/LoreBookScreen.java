/*
 * Shows a two-pane lore book. `init` snapshots each chapter from `LoreManager` together with its
 * unlock state, and preselects the first unlocked chapter. `render` draws the chapter list left of
 * a divider at 30% of the panel width, and draws the selected chapter's wrapped body on the right,
 * clipped to its area and shifted by `contentScrollBack`. `mouseClicked` either switches chapters
 * or starts `readAloud`, which asks `AnthropicClient` for speech and passes the audio to
 * `AudioHelper`. `isReading` and `readCount` tie those asynchronous callbacks back to the current
 * selection. Unlock state is read only in `init`, so the list does not change while the screen
 * stays open.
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

/**
 * Classic book screen with a chapter list on the left and content on the right.
 * Click a chapter to read it. Only unlocked chapters are selectable.
 */
public class LoreBookScreen extends Screen {

    /**
     * Margin in pixels between each screen edge and the panel.
     */
    private static final int PADDING = 20;
    private static final int LINE_HEIGHT = 11;
    /**
     * Share of the panel width given to the chapter list. For example, with `panelW` 400 the
     * divider sits at `panelX` + 120.
     */
    private static final int CHAPTER_LIST_WIDTH_PCT = 30;

    private final LoreManager loreManager;
    private final AnthropicClient apiClient;
    private final AudioHelper audioHelper;

    private int panelX, panelY, panelW, panelH;
    private int dividerX;

    /**
     * Index into `chapters` of the chapter being read, or -1 for none. Every use checks the range
     * first.
     */
    private int selectedIndex = -1;

    /**
     * Pixels the chapter body is shifted up. `mouseScrolled` keeps it at 0 or more, and `render`
     * caps it at that frame's `maxScroll`.
     */
    private int contentScrollBack = 0;

    /**
     * Read Aloud button rectangle, set in `init` and shared by the hover test in `render` and the
     * hit test in `mouseClicked`.
     */
    private int readBtnX, readBtnY, readBtnW, readBtnH;
    /**
     * True while a read-aloud request or its playback is pending, which blocks further Read Aloud
     * clicks. It clears when playback finishes, when the response carries no audio, or when
     * another chapter is picked, which also stops the audio.
     */
    private boolean isReading = false;
    /** Counts Read Aloud requests; the callbacks of an earlier one change nothing. */
    private int readCount = 0;

    /**
     * A chapter paired with whether it was unlocked when `init` ran.
     */
    private record ChapterEntry(LoreChapter chapter, boolean unlocked, boolean isNew) {
    }

    /**
     * Built in `init` in the order of `loreManager.getChapters()`. A position in this list is both
     * the row number drawn and the value stored in `selectedIndex`.
     */
    private List<ChapterEntry> chapters;

    public LoreBookScreen(LoreManager loreManager, AnthropicClient apiClient, AudioHelper audioHelper) {
        super(Component.literal("Atlas Lore"));
        this.loreManager = loreManager;
        this.apiClient = apiClient;
        this.audioHelper = audioHelper;
    }

    /**
     * Runs whenever the screen is set up, including on resize, so layout tracks the current width
     * and height. If no chapter is unlocked, `selectedIndex` keeps its previous value, -1 on first
     * open, and the right pane shows the select prompt.
     */
    @Override
    protected void init() {
        this.panelX = PADDING;
        this.panelY = PADDING;
        this.panelW = this.width - PADDING * 2;
        this.panelH = this.height - PADDING * 2;

        this.dividerX = panelX + panelW * CHAPTER_LIST_WIDTH_PCT / 100;

        this.readBtnW = 80;
        this.readBtnH = 16;
        // Right-aligns the button 10 px inside the panel's right edge, in the header band.
        this.readBtnX = panelX + panelW - readBtnW - 10;
        this.readBtnY = panelY + 6;

        this.chapters = new ArrayList<>();
        for (LoreChapter ch : loreManager.getChapters()) {
            boolean unlocked = loreManager.isChapterUnlocked(ch.id);
            chapters.add(new ChapterEntry(ch, unlocked, false));
        }

        // Picks the first unlocked chapter. Because this runs on every `init`, a resize also
        // resets the reader's choice to that chapter.
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).unlocked) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        ctx.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xDD000000);
        ctx.renderOutline(panelX, panelY, panelW, panelH, 0xFF444444);

        ctx.drawCenteredString(font,
                Component.literal("Atlas Lore")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                width / 2, panelY + 8, 0xFFFFAA00);

        // The button appears only for a selected, unlocked chapter; `mouseClicked` applies the
        // same test before starting a read.
        boolean hasSelectedUnlocked = selectedIndex >= 0 && selectedIndex < chapters.size()
                && chapters.get(selectedIndex).unlocked;
        if (hasSelectedUnlocked) {
            boolean readHovered = mouseX >= readBtnX && mouseX <= readBtnX + readBtnW
                    && mouseY >= readBtnY && mouseY <= readBtnY + readBtnH;
            // Amber tint while a read is pending, lighter gray when hovered, dim gray otherwise.
            int btnBg = isReading ? 0x44AA6600 : (readHovered ? 0x44666666 : 0x33444444);
            ctx.fill(readBtnX, readBtnY, readBtnX + readBtnW, readBtnY + readBtnH, btnBg);
            ctx.renderOutline(readBtnX, readBtnY, readBtnW, readBtnH, 0xFFFFAA00);
            String btnLabel = isReading ? "Reading..." : "Read Aloud";
            ctx.drawCenteredString(font, Component.literal(btnLabel),
                    readBtnX + readBtnW / 2, readBtnY + (readBtnH - font.lineHeight) / 2, 0xFFFFAA00);
        }

        // The list's top offset and 18 px row height are recomputed in `mouseClicked`. Both places
        // must change together, or clicks land on the wrong row.
        int headerBottom = panelY + 25;
        ctx.fill(panelX + 5, headerBottom, panelX + panelW - 5, headerBottom + 1,
                0xFF444444);

        ctx.fill(dividerX, headerBottom + 5, dividerX + 1, panelY + panelH - 5,
                0xFF444444);

        int listTop = headerBottom + 10;
        int listX = panelX + 10;
        int entryHeight = 18;

        for (int i = 0; i < chapters.size(); i++) {
            ChapterEntry entry = chapters.get(i);
            // Rows are stacked 18 px apart; for example, row 2 starts at `listTop` + 36.
            int entryY = listTop + i * entryHeight;

            // The list does not scroll. Drawing stops at the first row that would cross 5 px above
            // the panel's bottom, so later chapters are not shown.
            if (entryY + entryHeight > panelY + panelH - 5)
                break;

            boolean hovered = mouseX >= listX && mouseX <= dividerX - 5 &&
                    mouseY >= entryY && mouseY <= entryY + entryHeight;

            if (i == selectedIndex) {
                ctx.fill(panelX + 2, entryY - 1, dividerX - 2, entryY + entryHeight - 3,
                        0x33FFAA00);
            } else if (hovered && entry.unlocked) {
                ctx.fill(panelX + 2, entryY - 1, dividerX - 2, entryY + entryHeight - 3,
                        0x22FFFFFF);
            }

            String title = entry.chapter.title;
            // Long titles are cut to 22 characters plus "...", so a shown title is at most 25
            // characters.
            if (title.length() > 25)
                title = title.substring(0, 22) + "...";

            if (entry.unlocked) {
                int color = (i == selectedIndex) ? 0xFFFFAA00 : 0xFFDDDDDD;
                ctx.drawString(font, Component.literal(title), listX, entryY + 2, color);
            } else {
                // Locked chapters are shown in italic dark gray
                ctx.drawString(font,
                        Component.literal("\u00a7o" + title)
                                .withStyle(ChatFormatting.DARK_GRAY),
                        listX, entryY + 2, 0xFF555555);
            }
        }

        // The content column starts 15 px right of the divider and keeps a 15 px right margin.
        int contentX = dividerX + 15;
        int contentTop = headerBottom + 10;
        int contentWidth = panelX + panelW - contentX - 15;
        int contentBottom = panelY + panelH - 10;
        int contentAreaHeight = contentBottom - contentTop;

        if (selectedIndex >= 0 && selectedIndex < chapters.size()) {
            ChapterEntry entry = chapters.get(selectedIndex);

            ctx.drawString(font,
                    Component.literal(entry.chapter.title)
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    contentX, contentTop, 0xFFFFAA00);

            int textTop = contentTop + 16;

            // Clips body text to the band below the chapter title, so lines scrolled upward do not
            // draw over the title.
            ctx.enableScissor(contentX, textTop, contentX + contentWidth, contentBottom);

            if (entry.unlocked) {
                // The body is rewrapped every frame at the current column width.
                List<String> lines = wrapText(entry.chapter.body, contentWidth);
                int totalHeight = lines.size() * LINE_HEIGHT;
                // The scroll limit is the text height minus the area height plus 20 px slack. For
                // example, 30 lines are 330 px; in a 250 px area that gives 330 - 250 + 20 = 100.
                // The clamp happens here because `mouseScrolled` only bounds the low end.
                int maxScroll = Math.max(0, totalHeight - contentAreaHeight + 20);
                if (contentScrollBack > maxScroll)
                    contentScrollBack = maxScroll;

                int y = textTop - contentScrollBack;
                for (String line : lines) {
                    // Draws only lines that can fall inside the clip band, allowing one line of
                    // overhang above the top.
                    if (y >= textTop - LINE_HEIGHT && y <= contentBottom) {
                        ctx.drawString(font, Component.literal(line), contentX, y, 0xFFCCCCCC);
                    }
                    y += LINE_HEIGHT;
                }
            } else {
                ctx.drawString(font,
                        Component.literal("This chapter has not yet been revealed...")
                                .withStyle(ChatFormatting.ITALIC),
                        contentX, textTop, 0xFF777777);
            }

            ctx.disableScissor();
        } else {
            ctx.drawCenteredString(font,
                    Component.literal("Select a chapter to read")
                            .withStyle(ChatFormatting.GRAY),
                    dividerX + (panelX + panelW - dividerX) / 2,
                    panelY + panelH / 2, 0xFF888888);
        }

        // Key hint sits 3 px below the panel, inside the bottom padding.
        ctx.drawCenteredString(font,
                Component.literal("Click chapter | Scroll content | Esc to close")
                        .withStyle(ChatFormatting.DARK_GRAY),
                width / 2, panelY + panelH + 3, 0xFF555555);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled. The Read Aloud hit test comes before the list test.
        // While `isReading` is set, a click on the button is not consumed here and falls through
        // to `super`.
        if (button == 0) {

            boolean hasSelectedUnlocked = selectedIndex >= 0 && selectedIndex < chapters.size()
                    && chapters.get(selectedIndex).unlocked;
            if (hasSelectedUnlocked && !isReading
                    && mouseX >= readBtnX && mouseX <= readBtnX + readBtnW
                    && mouseY >= readBtnY && mouseY <= readBtnY + readBtnH) {
                readAloud();
                return true;
            }

            int headerBottom = panelY + 25;
            int listTop = headerBottom + 10;
            int entryHeight = 18;
            int listX = panelX + 10;

            // Uses the same row geometry as `render`, so a click maps to the row drawn under it.
            for (int i = 0; i < chapters.size(); i++) {
                int entryY = listTop + i * entryHeight;
                // Rows past the panel's bottom edge are not drawn, so they cannot be clicked.
                if (entryY + entryHeight > panelY + panelH - 5)
                    break;
                if (mouseX >= listX && mouseX <= dividerX - 5 &&
                        mouseY >= entryY && mouseY <= entryY + entryHeight) {
                    // A click on a locked row is consumed but leaves the selection unchanged.
                    if (chapters.get(i).unlocked) {
                        selectedIndex = i;
                        // A new chapter starts at its top, and any reading of the old chapter is
                        // stopped. Clearing `isReading` also makes a still-pending TTS response
                        // return early in its callback.
                        contentScrollBack = 0;
                        if (isReading)
                            audioHelper.stopAudio();
                        isReading = false;
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * The caller has already checked that `selectedIndex` points at an unlocked chapter. A
     * chapter's `ttsText` is preferred over its body; if the chosen text is null or blank, nothing
     * happens and `isReading` stays false.
     */
    private void readAloud() {
        ChapterEntry entry = chapters.get(selectedIndex);
        String text = entry.chapter.ttsText != null ? entry.chapter.ttsText : entry.chapter.body;
        if (text == null || text.isBlank())
            return;

        isReading = true;
        // Tags this request. For example, if a second read gets `read` = 2, a late callback from
        // read 1 sees `readCount` 2 and changes nothing.
        int read = ++readCount;
        apiClient.requestTtsOnly(text).thenAccept(response -> {
            // Moves back onto the client thread before touching screen fields or audio, since the
            // future may complete elsewhere.
            Minecraft.getInstance().execute(() -> {
                // Drops a response to a read that was ended, replaced, or left when the book closed.
                if (read != readCount || !isReading || Minecraft.getInstance().screen != this)
                    return;
                if (response.audioBase64() != null) {
                    // `isReading` clears only when playback completes, and only if no newer read
                    // has started since.
                    audioHelper.playPcmAudio(response.audioBase64(), response.audioSampleRate())
                            .thenRun(() -> Minecraft.getInstance().execute(() -> {
                                if (read == readCount)
                                    isReading = false;
                            }));
                } else {
                    isReading = false;
                }
            });
        });
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double amount) {
        // Only the content pane scrolls
        if (mouseX > dividerX) {
            // Each wheel unit moves 20 px; scrolling up (positive `amount`) lowers the offset. The
            // event is reported handled even when the pointer is over the list.
            contentScrollBack -= (int) (amount * 20);
            if (contentScrollBack < 0)
                contentScrollBack = 0;
        }
        return true;
    }

    @Override
    public void onClose() {
        // Stops playback so the voice does not continue after the book closes.
        audioHelper.stopAudio();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the book is open.
        return false;
    }

    /**
     * Splits the text into paragraphs at "\n" and fills lines greedily with words, measured in
     * pixels by `font.width`. An empty paragraph yields a blank line, and null yields no lines.
     * Text with no content left after splitting, such as "\n", returns a single empty line.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null)
            return lines;

        for (String paragraph : text.split("\n")) {
            if (paragraph.isEmpty()) {
                lines.add("");
                continue;
            }
            String[] words = paragraph.split(" ");
            StringBuilder current = new StringBuilder();
            for (String word : words) {
                String test = current.isEmpty() ? word : current + " " + word;
                // The `!current.isEmpty()` check always places the first word of a line, so a word
                // wider than `maxWidth` gets a line of its own rather than looping.
                if (font.width(test) > maxWidth && !current.isEmpty()) {
                    lines.add(current.toString());
                    current = new StringBuilder(word);
                } else {
                    current = new StringBuilder(test);
                }
            }
            if (!current.isEmpty()) {
                lines.add(current.toString());
            }
        }
        return lines.isEmpty() ? List.of("") : lines;
    }
}
