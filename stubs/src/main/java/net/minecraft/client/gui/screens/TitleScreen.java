// Stand-in for Minecraft 1.21.1 (net.minecraft.client.gui.screens.TitleScreen): a plain working replacement; the real game supplies this class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** The title menu: Singleplayer joins the stand-in world, Quit Game stops the client. */
public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Title screen")); }

    @Override
    protected void init() {
        int y = height / 4 + 48;
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"), b -> minecraft.joinSingleplayer())
                .bounds(width / 2 - 100, y, 200, 20).build());
        Button multi = addRenderableWidget(Button.builder(Component.literal("Multiplayer"), b -> {})
                .bounds(width / 2 - 100, y + 24, 200, 20).build());
        multi.active = false;
        addRenderableWidget(Button.builder(Component.literal("Quit Game"), b -> minecraft.stop())
                .bounds(width / 2 - 100, y + 72, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, "MINECRAFT", width / 2, 30, 0xFFFFFF);
        g.drawString(font, "Minecraft 1.21.1 (stand-in)", 2, height - 10, 0xFFFFFF);
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public boolean shouldCloseOnEsc() { return false; }
}
