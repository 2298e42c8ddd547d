package com.bellerex.mcai.client;

import com.bellerex.mcai.menu.ClipboardMenu;
import com.bellerex.mcai.network.ClipboardQtyPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Screen for {@link ClipboardMenu}: six ghost filter rows, each with its quantity and -/+ arrows on
 * the right, then the player inventory.
 */
public class ClipboardScreen extends AbstractContainerScreen<ClipboardMenu> {

    // Must match the slot positions in ClipboardMenu: ghost rows at x=30, y=18 + row * 20, player
    // inventory at y=146 with the hotbar 58 below.
    private static final int GHOST_X = 30;
    private static final int GHOST_Y = 18;
    private static final int ROW_SPACING = 20;
    private static final int QTY_X = 52;
    private static final int MINUS_X = 122;
    private static final int PLUS_X = 144;
    private static final int ARROW_SIZE = 18;

    public ClipboardScreen(ClipboardMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 228;
        // Just above the main inventory rows at y=146.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < ClipboardMenu.ROWS; i++) {
            final int row = i;
            int y = topPos + GHOST_Y - 1 + row * ROW_SPACING;
            addRenderableWidget(Button.builder(Component.literal("-"), b -> adjust(row, -1))
                    .bounds(leftPos + MINUS_X, y, ARROW_SIZE, ARROW_SIZE).build());
            addRenderableWidget(Button.builder(Component.literal("+"), b -> adjust(row, 1))
                    .bounds(leftPos + PLUS_X, y, ARROW_SIZE, ARROW_SIZE).build());
        }
    }

    /**
     * Updates the client copy of the menu (setQuantity clamps to 0..1024 and only saves on the
     * server) and sends the clamped value; the server applies it to its menu and the held stack.
     */
    private void adjust(int row, int direction) {
        menu.setQuantity(row, menu.getQty(row) + direction, minecraft.player);
        PacketDistributor.sendToServer(new ClipboardQtyPayload(row, menu.getQty(row)));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFFC6C6C6);
        graphics.renderOutline(x, y, imageWidth, imageHeight, 0xFF555555);
        // Slot frames: one per ghost row, then every player inventory slot.
        for (int i = 0; i < ClipboardMenu.ROWS; i++) {
            drawSlotFrame(graphics, x + GHOST_X - 1, y + GHOST_Y - 1 + i * ROW_SPACING);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                drawSlotFrame(graphics, x + 7 + c * 18, y + 145 + r * 18);
            }
        }
        for (int c = 0; c < 9; c++) {
            drawSlotFrame(graphics, x + 7 + c * 18, y + 145 + 58);
        }
    }

    private static void drawSlotFrame(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF373737);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        for (int i = 0; i < ClipboardMenu.ROWS; i++) {
            // An empty row has no filter, so its quantity is shown greyed out.
            int color = menu.getGhost(i).isEmpty() ? 0x808080 : 0x404040;
            graphics.drawString(font, "x" + menu.getQty(i), QTY_X, GHOST_Y + 4 + i * ROW_SPACING, color, false);
        }
    }
}
