package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Pull items out of a chest into Dante's satchel.
 * Walks to the named chest (or the depot when none was named), reads its
 * item handler, and extracts up to {@code count} of the wanted item into his inventory.
 */
public class WithdrawTask extends DanteTask {

    @Nullable
    private final BlockPos requested; // null = the depot
    private final Item item;
    private final int count;

    /**
     * The source is resolved once, so a depot changed after the first tick is not picked up by
     * this task.
     */
    @Nullable private BlockPos source = null; // resolved on first tick
    private BlockPos lastPos = null;
    private int stuckTicks = 0;
    @Nullable private RouteNavigator.RouteRun route = null;
    private boolean routeChecked = false;

    public WithdrawTask(@Nullable BlockPos requested, Item item, int count) {
        this.requested = requested;
        this.item = item;
        this.count = count;
    }

    private String itemName() {
        return BuiltInRegistries.ITEM.getKey(item).getPath();
    }

    @Override
    public String describe() {
        return "withdraw " + count + " " + itemName()
                + (requested != null ? " from " + requested.toShortString() : " from the depot");
    }

    /** The container's item handler at {@code pos}, or null if there is none or the level isn't a server level. */
    @Nullable
    private IItemHandler handlerAt(DanteEntity dante, BlockPos pos) {
        if (dante.level() instanceof ServerLevel level) {
            return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        }
        return null;
    }

    @Override
    public Status tick(DanteEntity dante) {
        if (source == null) {
            BlockPos candidate = requested != null ? requested : dante.getDepot();
            if (candidate == null) {
                return fail("no depot is set (/dante setdepot) and no chest was named");
            }
            // This is checked before walking so a bad target fails at once rather than after the
            // trip.
            if (handlerAt(dante, candidate) == null) {
                return fail("the container at " + candidate.toShortString() + " is missing or can't hold items");
            }
            source = candidate;
        }

        double d2 = dante.blockPosition().distSqr(source);
        // This is the same 2.5-block reach as a route waypoint.
        if (d2 > 2.5 * 2.5) {
            // The route is planned only once. After it finishes or fails, the task falls back to
            // walking straight to the chest and never replans.
            if (!routeChecked) {
                routeChecked = true;
                route = RouteNavigator.plan(dante, source);
            }
            if (route != null && route.active()) {
                route.tick(dante); // follow the taught route while it lasts
                return Status.RUNNING;
            }
            if (dante.getNavigation().isDone()) {
                dante.getNavigation().moveTo(source.getX() + 0.5, source.getY(), source.getZ() + 0.5, 0.65D);
            }
            // Stuck means staying in the same block (distSqr under 1) from one tick to the next
            // while walking directly. After 300 such ticks in a row the task fails. Ticks spent on
            // the route are not counted.
            if (lastPos != null && dante.blockPosition().distSqr(lastPos) < 1.0) {
                if (++stuckTicks > 300) {
                    return fail("I can't reach the container — teach me the way? (say you'll show me, walk it, then tell me to remember it)");
                }
            } else {
                stuckTicks = 0;
            }
            lastPos = dante.blockPosition();
            return Status.RUNNING;
        }

        dante.getNavigation().stop();
        // Look the handler up again, because the block may have changed during the walk.
        IItemHandler handler = handlerAt(dante, source);
        if (handler == null) {
            return fail("the container vanished while I was walking over");
        }

        int got = 0;
        int remaining = count;
        boolean satchelFull = false;
        for (int slot = 0; slot < handler.getSlots() && remaining > 0; slot++) {
            ItemStack in = handler.getStackInSlot(slot);
            if (in.isEmpty() || !in.is(item)) continue;
            // Extract what we still want from this slot, then try to seat it in the satchel.
            ItemStack pulled = handler.extractItem(slot, Math.min(remaining, in.getCount()), false);
            if (pulled.isEmpty()) continue;
            int pulledCount = pulled.getCount();
            ItemStack leftover = dante.getInventory().addItem(pulled);
            // Only what the satchel took counts. For example, 16 pulled with 4 left over keeps 12.
            int kept = pulledCount - leftover.getCount();
            got += kept;
            remaining -= kept;
            if (!leftover.isEmpty()) {
                // Satchel is full — put the overflow back into the slot.
                handler.insertItem(slot, leftover, false);
                dante.say("Satchel's full — took what I could.");
                satchelFull = true;
                break;
            }
        }

        if (got == 0) {
            return fail(satchelFull ? "my satchel's full" : "no " + itemName() + " in there");
        }
        // The "(all it had)" note appears whenever fewer than count were gathered and the satchel
        // still had room.
        dante.say("Grabbed " + got + (got < count && !satchelFull ? " (all it had)" : "") + " " + itemName() + ".");
        return Status.DONE;
    }

    @Override
    public void stop(DanteEntity dante) {
        dante.getNavigation().stop();
    }
}
