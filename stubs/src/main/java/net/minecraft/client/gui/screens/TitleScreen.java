// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.literal("Title screen")); }

    @Override
    protected void init() {
        // One button only, joining at once; the real title screen opens the world list.
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"), b -> minecraft.joinSingleplayer())
                .bounds(width / 2 - 100, height / 4 + 48, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, Component.literal("MINECRAFT"), width / 2, 30, 0xFFFFFF);
    }

    @Override public boolean shouldCloseOnEsc() { return false; }
}
