// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import io.netty.buffer.Unpooled;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** No display: screens draw into an image on demand and input comes from the console's calls. */
public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final Font font = new Font();
    @Nullable public Screen screen;
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public HitResult hitResult;
    @Nullable public MultiPlayerGameMode gameMode;

    private final User user;
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ConcurrentLinkedQueue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();
    private volatile Thread gameThread = Thread.currentThread();
    private boolean runningTask;
    private volatile boolean running = true;
    private double mouseX = -1, mouseY = -1;
    @Nullable private Runnable singleplayerJoiner;
    /** Ticks until resource loading ends; then the title screen is initialised again, as the loading overlay does (not once in a world). */
    private int loadingTicks;

    private Minecraft() {
        // The player name and offline-style UUID are fixed here, whereas the game takes its user
        // from the launch session.
        this.user = new User("AshPlayer01", UUID.nameUUIDFromBytes("OfflinePlayer:AshPlayer01".getBytes(StandardCharsets.UTF_8)));
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** After the client registration events: builds the entity renderers, shows the title screen. */
    public void start() {
        entityRenderDispatcher.onResourceManagerReload();
        // Menus open straight from the server-side call, with no packet in between as the game
        // would send; afterwards only slots outside the player's inventory receive copies of the
        // server menu's items.
        ServerPlayer.menuOpenListener = (sp, menu, title, extraData) -> {
            if (player == null || player.serverPlayer() != sp) return;
            RegistryFriendlyByteBuf buf = extraData == null ? null
                    : new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), sp.registryAccess());
            MenuScreens.openScreen(menu.getType(), this, menu.containerId, title, buf);
            // The server sends the opened menu's contents; player inventory slots are shared already.
            AbstractContainerMenu shown = player.containerMenu;
            if (shown == null || shown == menu || shown.containerId != menu.containerId) return;
            for (int i = 0; i < Math.min(shown.slots.size(), menu.slots.size()); i++) {
                if (shown.slots.get(i).container != player.getInventory()) shown.slots.get(i).set(menu.slots.get(i).getItem().copy());
            }
        };
        setScreen(new TitleScreen());
        loadingTicks = 100;
    }

    /** What the title screen's Singleplayer button runs; the host sets it. */
    public void setSingleplayerJoiner(@Nullable Runnable joiner) { this.singleplayerJoiner = joiner; }

    public void joinSingleplayer() {
        if (singleplayerJoiner != null) singleplayerJoiner.run();
    }

    public void joinWorld(ServerPlayer serverPlayer) {
        ClientPacketListener connection = new ClientPacketListener(serverPlayer);
        this.level = new ClientLevel(serverPlayer.serverLevel());
        this.player = new LocalPlayer(this, level, connection, serverPlayer);
        this.gameMode = new MultiPlayerGameMode();
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player, connection));
    }

    /** Queues work for the client thread; on that thread (outside queued work) it runs at once. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread && !runningTask) task.run();
        else pendingRunnables.add(task);
    }

    public void tick() {
        gameThread = Thread.currentThread();
        runningTask = true;
        for (Runnable task; (task = pendingRunnables.poll()) != null; ) {
            try {
                task.run();
            } catch (Exception e) {
                LOGGER.error("Error executing task on Client", e);
            }
        }
        runningTask = false;
        if (loadingTicks > 0 && --loadingTicks == 0 && screen != null && level == null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
        if (player != null) player.syncFromServer();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void stop() { running = false; }
    public boolean isRunning() { return running; }

    public void setScreen(@Nullable Screen guiScreen) {
        if (guiScreen == null && level == null) guiScreen = new TitleScreen();
        if (screen != null && guiScreen != screen) screen.removed();
        this.screen = guiScreen;
        if (guiScreen != null) {
            KeyMapping.releaseAll();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * Only Shift is reported, as bit 1, whereas the game passes all GLFW modifier bits, so Control
     * and Alt never reach screens.
     */
    private int modifiers() { return Screen.hasShiftDown() ? 1 : 0; }

    /** The open screen gets the key first; if it does not use it, key mappings are clicked. */
    public void keyDown(int keyCode) {
        InputConstants.setKeyDown(keyCode, true);
        // The scan code is always 0 here, where the game passes the real one.
        if (screen == null || !screen.keyPressed(keyCode, 0, modifiers())) {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        }
    }

    public void keyUp(int keyCode) {
        InputConstants.setKeyDown(keyCode, false);
    }

    public void pressKey(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) if (screen != null) screen.charTyped(c, modifiers());
    }

    public void mouseClick(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        // Only the press is delivered; the game also sends release and drag events.
        if (screen != null) screen.mouseClicked(x, y, button);
    }

    public void mouseScroll(double x, double y, double amount) {
        mouseX = x;
        mouseY = y;
        // Horizontal scroll is always 0, where the game passes the wheel's x offset too.
        if (screen != null) screen.mouseScrolled(x, y, 0.0, amount);
    }

    /** Saves a frame (plain sky and ground when in a world, then the open screen) as a PNG. */
    public Path saveScreenshot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(this, image);
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        if (level != null) {
            g.fill(0, 0, w, h * 3 / 5, 0xFF78A7FF);
            g.fill(0, h * 3 / 5, w, h, 0xFF5B8C32);
        } else {
            g.fill(0, 0, w, h, 0xFF000000);
        }
        if (screen != null) screen.render(g, (int) mouseX, (int) mouseY, 0.0F);
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    /** The text the open screen draws, one row per line, top to bottom (what a screen reader would say). */
    public List<String> readScreen() {
        if (screen == null) return List.of();
        GuiGraphics g = new GuiGraphics(this, new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB));
        screen.render(g, (int) mouseX, (int) mouseY, 0.0F);
        List<GuiGraphics.DrawnText> texts = new ArrayList<>(g.drawnText());
        texts.sort(Comparator.comparingInt(GuiGraphics.DrawnText::y).thenComparingInt(GuiGraphics.DrawnText::x));
        List<String> rows = new ArrayList<>();
        int rowY = Integer.MIN_VALUE, rowEnd = 0;
        for (GuiGraphics.DrawnText t : texts) {
            if (t.y() != rowY) rows.add(t.text());
            else rows.set(rows.size() - 1, rows.get(rows.size() - 1) + (t.x() > rowEnd ? " " : "") + t.text());
            rowY = t.y();
            rowEnd = t.endX();
        }
        return rows;
    }

    public User getUser() { return user; }
    public Window getWindow() { return window; }
    public ToastComponent getToasts() { return toasts; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    @Nullable public ClientPacketListener getConnection() { return player == null ? null : player.connection; }
}
