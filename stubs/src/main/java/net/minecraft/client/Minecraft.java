// Stand-in for Minecraft 1.21.1 (net.minecraft.client.Minecraft): a plain working replacement; the real game supplies this class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import io.netty.buffer.Unpooled;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Queue;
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
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client. No display: screens draw into an image on demand, input comes from calls the
 * console makes (keys, typing, clicks, scrolls), and the world is the server's, seen through
 * ClientLevel and LocalPlayer.
 */
public class Minecraft {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final Font font = new Font();
    @Nullable public Screen screen;
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public HitResult hitResult;
    @Nullable public MultiPlayerGameMode gameMode;

    private User user;
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();
    private volatile Thread gameThread;
    private boolean runningTask;
    private volatile boolean running = true;
    private double mouseX = -1, mouseY = -1;
    /** What the title screen's Singleplayer button does; the host sets it to join its world. */
    @Nullable private Runnable singleplayerJoiner;

    private Minecraft() {
        String name = System.getProperty("mcai.username", "AshPlayer01");
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.user = new User(name, id, "0", Optional.empty(), Optional.empty(), User.Type.LEGACY);
        this.gameThread = Thread.currentThread();
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // ── start, join, leave ────────────────────────────────────────────────

    /**
     * Client start, after the loader fired the client registration events: builds the entity
     * renderers and shows the title screen.
     */
    public void start() {
        gameThread = Thread.currentThread();
        entityRenderDispatcher.onResourceManagerReload();
        ServerPlayer.menuOpenListener = this::onServerOpenedMenu;
        setScreen(new TitleScreen());
    }

    public void setSingleplayerJoiner(@Nullable Runnable joiner) { this.singleplayerJoiner = joiner; }

    /** The title screen's Singleplayer button. */
    public void joinSingleplayer() {
        if (singleplayerJoiner != null) singleplayerJoiner.run();
        else LOGGER.warn("No world to join");
    }

    /** Joins the world the given server player is in: client level, player, connection, then LoggingIn. */
    public void joinWorld(ServerPlayer serverPlayer) {
        gameThread = Thread.currentThread();
        var profile = serverPlayer.getGameProfile();
        this.user = new User(profile.getName(), profile.getId(), "0", Optional.empty(), Optional.empty(), User.Type.LEGACY);
        ClientPacketListener connection = new ClientPacketListener(this, serverPlayer);
        this.level = new ClientLevel(connection, serverPlayer.serverLevel());
        this.player = new LocalPlayer(this, level, connection, serverPlayer);
        this.gameMode = new MultiPlayerGameMode(this, connection);
        this.hitResult = null;
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player, player.connection));
    }

    /** Leaves the world: LoggingOut, then back to the title screen. */
    public void disconnect() {
        if (player == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player, player.connection));
        if (screen != null) { screen.removed(); screen = null; }
        player = null;
        level = null;
        gameMode = null;
        hitResult = null;
        setScreen(new TitleScreen());
    }

    private void onServerOpenedMenu(ServerPlayer sp, AbstractContainerMenu menu, net.minecraft.network.chat.Component title,
                                    @Nullable byte[] extraData) {
        if (player == null || player.serverPlayer() != sp) return;
        RegistryFriendlyByteBuf buf = extraData == null ? null
                : new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), sp.registryAccess());
        MenuScreens.openScreen(menu.getType(), this, menu.containerId, title, buf);
    }

    // ── the loop ──────────────────────────────────────────────────────────

    /** Queues work for the client thread; on that thread (outside queued work) it runs at once. */
    public void execute(Runnable task) {
        if (isSameThread() && !runningTask) task.run();
        else pendingRunnables.add(task);
    }

    public boolean isSameThread() { return Thread.currentThread() == gameThread; }

    public void runAllTasks() {
        runningTask = true;
        try {
            Runnable task;
            while ((task = pendingRunnables.poll()) != null) {
                try {
                    task.run();
                } catch (Exception e) {
                    LOGGER.error("Error executing task on Client", e);
                }
            }
        } finally {
            runningTask = false;
        }
    }

    /** One client tick: queued work, ClientTickEvent.Pre, the player mirror and open screen, ClientTickEvent.Post. */
    public void tick() {
        gameThread = Thread.currentThread();
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) player.syncFromServer();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void stop() { running = false; }
    public boolean isRunning() { return running; }

    // ── screens ───────────────────────────────────────────────────────────

    public void setScreen(@Nullable Screen guiScreen) {
        if (guiScreen == null && level == null) guiScreen = new TitleScreen();
        Screen old = this.screen;
        if (old != null && guiScreen != old) old.removed();
        this.screen = guiScreen;
        if (guiScreen != null) {
            KeyMapping.releaseAll();
            guiScreen.added();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    // ── input (the console drives these) ──────────────────────────────────

    private int modifiers() {
        long w = window.getWindow();
        int m = 0;
        if (InputConstants.isKeyDown(w, InputConstants.KEY_LSHIFT) || InputConstants.isKeyDown(w, InputConstants.KEY_RSHIFT)) m |= 1;
        if (InputConstants.isKeyDown(w, InputConstants.KEY_LCONTROL) || InputConstants.isKeyDown(w, InputConstants.KEY_RCONTROL)) m |= 2;
        if (InputConstants.isKeyDown(w, InputConstants.KEY_LALT) || InputConstants.isKeyDown(w, InputConstants.KEY_RALT)) m |= 4;
        return m;
    }

    /** A key goes down: the open screen gets it first; if it does not use it, key mappings are clicked. */
    public void keyDown(int keyCode) {
        InputConstants.setKeyDown(keyCode, true);
        InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
        boolean handled = screen != null && screen.keyPressed(keyCode, 0, modifiers());
        if (!handled) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
    }

    public void keyUp(int keyCode) {
        InputConstants.setKeyDown(keyCode, false);
        if (screen != null) screen.keyReleased(keyCode, 0, modifiers());
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(keyCode), false);
    }

    /** Press and release. */
    public void pressKey(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    /** Typed characters go to the open screen (its focused widget). */
    public void typeText(String text) {
        for (char c : text.toCharArray()) if (screen != null) screen.charTyped(c, modifiers());
    }

    public void mouseClick(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseClicked(x, y, button);
        if (screen != null) screen.mouseReleased(x, y, button);
    }

    public void mouseScroll(double x, double y, double amount) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseScrolled(x, y, 0.0, amount);
    }

    // ── drawing ───────────────────────────────────────────────────────────

    /** Draws a frame: a plain sky and ground when in a world, then the open screen. */
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(this, image);
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        if (level != null) {
            g.fill(0, 0, w, h * 3 / 5, 0xFF78A7FF);
            g.fill(0, h * 3 / 5, w, h, 0xFF5B8C32);
            if (screen == null) {
                g.fill(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
                g.fill(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
            }
        } else {
            g.fill(0, 0, w, h, 0xFF000000);
        }
        if (screen != null) screen.render(g, (int) mouseX, (int) mouseY, 0.0F);
        g.dispose();
        return image;
    }

    /** Saves the current frame as a PNG and returns the file. */
    public Path saveScreenshot(Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(renderFrame(), "png", file.toFile());
        return file;
    }

    // ── accessors ─────────────────────────────────────────────────────────

    public User getUser() { return user; }
    public Window getWindow() { return window; }
    public ToastComponent getToasts() { return toasts; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    @Nullable public ClientPacketListener getConnection() { return player == null ? null : player.connection; }
    public boolean isPaused() { return false; }
}
