// Stand-in for the game's own input (keyboard, mouse, chat box), read as console lines by the stand-in game.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.glfw.GLFW;

/**
 * One line of input: {@code /command} runs as the player's command, {@code say <text>} is the
 * player's chat, and {@code !<verb>} is client input:
 * join, quit, wait N, press|hold|release KEY, type TEXT, enter, esc, click X Y [right], scroll X Y AMOUNT,
 * look entity NAME|TYPE, look block X Y Z, look none, use, sneak on|off, select SLOT, screenshot FILE,
 * health N and food N (set the player's health and food level, to set a scene),
 * read (prints the open screen's text, one {@code [SCREEN]} line per row).
 */
public final class Console {
    private final Main game;
    private int waitTicks;

    Console(Main game) { this.game = game; }

    boolean idle() { return waitTicks <= 0; }

    void tickWait() { if (waitTicks > 0) waitTicks--; }

    public void handle(String raw) {
        String line = raw.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        System.out.println("> " + line);
        try {
            if (line.startsWith("/")) {
                if (game.minecraft.player != null) game.minecraft.player.connection.sendCommand(line.substring(1));
                else game.server.getCommands().performPrefixedCommand(game.server.createCommandSourceStack(), line.substring(1));
            } else if (line.startsWith("say ")) {
                game.chat(player(), line.substring(4));
            } else if (line.startsWith("!")) {
                client(line.substring(1).split(" ", 2));
            } else {
                System.out.println("[CONSOLE] Unknown input: /command, say <text> or !<verb>");
            }
        } catch (RuntimeException e) {
            System.out.println("[CONSOLE] " + e.getMessage());
        }
    }

    private ServerPlayer player() {
        if (game.player == null) throw new IllegalStateException("Not in a world yet: !join first");
        return game.player;
    }

    private void client(String[] verbAndArgs) {
        String arg = verbAndArgs.length > 1 ? verbAndArgs[1].strip() : "";
        String[] a = arg.split("\\s+");
        var mc = game.minecraft;
        switch (verbAndArgs[0].toLowerCase(Locale.ROOT)) {
            case "join" -> game.join();
            case "quit" -> game.quit();
            case "wait" -> waitTicks = Integer.parseInt(arg);
            case "press" -> mc.pressKey(key(arg));
            case "hold" -> mc.keyDown(key(arg));
            case "release" -> mc.keyUp(key(arg));
            case "type" -> mc.typeText(arg);
            case "enter" -> mc.pressKey(GLFW.GLFW_KEY_ENTER);
            case "esc" -> mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
            case "click" -> mc.mouseClick(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
                    a.length > 2 && a[2].equals("right") ? 1 : 0);
            case "scroll" -> mc.mouseScroll(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "look" -> look(a);
            case "use" -> use();
            case "sneak" -> player().setShiftKeyDown(a[0].equals("on"));
            case "select" -> player().getInventory().selected = Integer.parseInt(arg);
            case "health" -> player().setHealth(Float.parseFloat(arg));
            case "food" -> player().getFoodData().setFoodLevel(Integer.parseInt(arg));
            case "screenshot" -> {
                try {
                    System.out.println("[SCREENSHOT] " + mc.saveScreenshot(Path.of(arg)).toAbsolutePath());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("Could not save " + arg + ": " + e.getMessage());
                }
            }
            case "read" -> {
                if (mc.screen == null) System.out.println("[SCREEN] (no screen open)");
                mc.readScreen().forEach(row -> System.out.println("[SCREEN] " + row));
            }
            default -> System.out.println("[CONSOLE] Unknown verb: !" + verbAndArgs[0]);
        }
    }

    /** A key by name: a letter or digit, or ENTER, ESCAPE, BACKSPACE, SPACE, TAB, SHIFT. */
    private static int key(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.length() == 1 && Character.isLetterOrDigit(n.charAt(0))) return n.charAt(0);
        return switch (n) {
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "ESC", "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            default -> throw new IllegalArgumentException("Unknown key " + name);
        };
    }

    /** Turns the player toward an entity or block and makes it what the client looks at. */
    private void look(String[] a) {
        ServerPlayer p = player();
        var mc = game.minecraft;
        switch (a[0]) {
            case "none" -> mc.hitResult = null;
            case "block" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                Vec3 centre = Vec3.atCenterOf(pos);
                Vec3 eye = p.getEyePosition();
                face(p, centre);
                Direction side = Direction.getNearest(eye.x - centre.x, eye.y - centre.y, eye.z - centre.z);
                mc.hitResult = new BlockHitResult(centre, side, pos, false);
                System.out.println("[LOOK] " + BuiltInRegistries.BLOCK.getKey(p.level().getBlockState(pos).getBlock()) + " at " + pos.toShortString());
            }
            case "entity" -> {
                String want = a[1].toLowerCase(Locale.ROOT);
                Entity target = null;
                for (Entity e : p.serverLevel().getAllEntities()) {
                    if (e == p || !e.isAlive()) continue;
                    String type = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath();
                    if ((e.getName().getString().toLowerCase(Locale.ROOT).equals(want) || type.equals(want))
                            && (target == null || e.distanceToSqr(p) < target.distanceToSqr(p))) target = e;
                }
                if (target == null) throw new IllegalArgumentException("No entity named " + a[1]);
                face(p, target.getEyePosition());
                mc.hitResult = new EntityHitResult(target);
                System.out.println("[LOOK] " + target.getName().getString() + " at " + target.blockPosition().toShortString()
                        + (target.getVehicle() != null ? ", riding " + target.getVehicle().getName().getString() : ""));
            }
            default -> throw new IllegalArgumentException("look entity NAME | look block X Y Z | look none");
        }
    }

    private static void face(ServerPlayer p, Vec3 target) {
        Vec3 d = target.subtract(p.getEyePosition());
        p.setYRot((float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0));
        p.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    /** A right click with the main hand on what the client looks at, handled as the server handles it. */
    private void use() {
        ServerPlayer p = player();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = p.getItemInHand(hand);
        if (game.minecraft.hitResult instanceof EntityHitResult eh) {
            // Calls the entity's interact directly, so no PlayerInteractEvent.EntityInteract fires
            // and the held item's own entity use is not tried, unlike the real Player.interactOn.
            if (eh.getEntity().interact(p, hand).consumesAction()) return;
        } else if (game.minecraft.hitResult instanceof BlockHitResult bh) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(game.minecraft.player, hand, bh.getBlockPos(), bh));
            // Only cancelling stops the use here; the event's useBlock and useItem settings are
            // not read, unlike NeoForge.
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, bh.getBlockPos(), bh)).isCanceled()) return;
            BlockState state = p.level().getBlockState(bh.getBlockPos());
            // Only the main-hand item suppresses block use while sneaking; the real check also
            // counts an off-hand item.
            if (!(p.isSecondaryUseActive() && !stack.isEmpty())) {
                ItemInteractionResult r = state.useItemOn(stack, p.level(), p, hand, bh);
                if (r.consumesAction()) return;
                if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                        && state.useWithoutItem(p.level(), p, bh).consumesAction()) return;
            }
            if (!stack.isEmpty() && stack.getItem().useOn(new UseOnContext(p, hand, bh)) != InteractionResult.PASS) return;
        }
        // Posts no PlayerInteractEvent.RightClickItem and never falls back to the off hand, unlike
        // the real game.
        if (!stack.isEmpty()) p.setItemInHand(hand, stack.getItem().use(p.level(), p, hand).getObject());
    }
}
