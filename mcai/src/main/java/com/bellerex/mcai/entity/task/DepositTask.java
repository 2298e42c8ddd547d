/*
 * Empties Dante's inventory into one block container, which is chosen on the first tick and then
 * kept: the requested position, else the depot if it exposes an item handler, else the nearest
 * chest around him. While he is more than 2.5 blocks away, each tick follows a remembered route if
 * one was planned, or plain navigation with a stuck counter. On arrival, every slot is offered to
 * the container except a floor of up to 64 each of torches, cobblestone and cobbled deepslate. The
 * task finishes DONE once any item moved, and fails otherwise.
 */
package com.bellerex.mcai.entity.task;

import com.bellerex.mcai.entity.DanteEntity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Walks to a container and empties Dante's satchel into it. Destination, in
 * order: the requested container (if the request named one), else the depot,
 * else the nearest chest within reach.
 */
public class DepositTask extends DanteTask {
    @Nullable
    private final BlockPos requested;
    /**
     * Stays null until the first tick resolves it, and is never re-resolved, so a depot change
     * mid-walk is not picked up.
     */
    @Nullable
    private BlockPos dest = null;
    private String destLabel = "the chest";
    private BlockPos lastPos = null;
    private int stuckTicks = 0;
    @Nullable
    private RouteNavigator.RouteRun route = null;
    /**
     * Makes RouteNavigator.plan run at most once; a null or inactive route falls back to ordinary
     * navigation.
     */
    private boolean routeChecked = false;

    public DepositTask(@Nullable BlockPos requested) {
        this.requested = requested;
    }

    @Override
    public String describe() {
        return requested != null ? "deposit into the container at " + requested.toShortString() : "deposit the satchel";
    }

    @Nullable
    private IItemHandler handlerAt(DanteEntity dante, BlockPos pos) {
        // Off the server level there is no capability lookup, so the caller sees null and treats
        // the block as unable to hold items.
        if (!(dante.level() instanceof ServerLevel level)) return null;
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    @Override
    public Status tick(DanteEntity dante) {
        if (dest == null) {
            if (requested != null) {
                if (handlerAt(dante, requested) == null) {
                    return fail("the block at " + requested.toShortString() + " can't hold items");
                }
                dest = requested;
                destLabel = "the container at " + requested.toShortString();
            } else if (dante.getDepot() != null && handlerAt(dante, dante.getDepot()) != null) {
                dest = dante.getDepot();
                destLabel = "the depot";
            } else {
                // Only spoken when a depot is set but its block exposes no item handler.
                if (dante.getDepot() != null) dante.say("My depot's missing or broken — using the nearest chest instead.");
                dest = findNearestChest(dante);
                if (dest == null) return fail("no depot set and no chest within reach");
                destLabel = "the chest at " + dest.toShortString();
            }
        }

        double d2 = dante.blockPosition().distSqr(dest);
        // 6.25 is 2.5 squared, measured between block positions.
        if (d2 > 6.25) {
            if (!routeChecked) {
                routeChecked = true;
                route = RouteNavigator.plan(dante, dest);
            }
            // While a route is active, the plain pathing and the stuck check below are skipped.
            if (route != null && route.active()) {
                route.tick(dante);
                return Status.RUNNING;
            }
            if (dante.getNavigation().isDone()) {
                dante.getNavigation().moveTo(dest.getX() + 0.5, dest.getY(), dest.getZ() + 0.5, 0.65);
            }
            // Ending a tick in the same block as the last one counts as stuck; 300 such ticks in a
            // row, about 15 seconds, give up.
            if (lastPos != null && dante.blockPosition().distSqr(lastPos) < 1.0) {
                if (++stuckTicks > 300) {
                    return fail("I can't reach " + destLabel + " — teach me the way? "
                            + "(say you'll show me, walk it, then tell me to remember it)");
                }
            } else {
                stuckTicks = 0;
            }
            lastPos = dante.blockPosition();
            return Status.RUNNING;
        }
        dante.getNavigation().stop();

        IItemHandler handler = handlerAt(dante, dest);
        // The container can be broken or replaced while he walks, so it is looked up again here.
        if (handler == null) return fail(destLabel + " vanished while I was walking over");

        int moved = 0;
        // Keep a small working floor of torches, cobblestone and cobbled
        // deepslate: up to one stack of each.
        Map<Item, Integer> kept = new HashMap<>();
        for (int i = 0; i < dante.getInventory().getContainerSize(); i++) {
            ItemStack stack = dante.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            int keepHere = 0;
            if (stack.is(Items.TORCH) || stack.is(Items.COBBLESTONE) || stack.is(Items.COBBLED_DEEPSLATE)) {
                // The floor is shared across stacks of one item: with cobblestone stacks of 40
                // then 50, the first keeps 40 and the second keeps min(50, 24) = 24, offering 26.
                int already = kept.getOrDefault(stack.getItem(), 0);
                keepHere = Math.min(stack.getCount(), Math.max(0, 64 - already));
                kept.merge(stack.getItem(), keepHere, Integer::sum);
            }
            int offer = stack.getCount() - keepHere;
            if (offer <= 0) continue;
            // Not simulated, so the insert really happens; the leftover is what did not fit, and
            // the slot shrinks only by the accepted count.
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(handler, stack.copyWithCount(offer), false);
            int accepted = offer - leftover.getCount();
            stack.shrink(accepted);
            dante.getInventory().setItem(i, stack);
            moved += accepted;
        }
        // Zero moved covers an empty inventory, one holding only kept items, and a container with
        // no room.
        if (moved == 0) return fail("nothing to deposit (satchel empty, just my toolbelt, or " + destLabel + " is full)");
        dante.say("Stored " + moved + " items in " + destLabel + ".");
        return Status.DONE;
    }

    @Override
    public void stop(DanteEntity dante) {
        dante.getNavigation().stop();
    }

    @Nullable
    private BlockPos findNearestChest(DanteEntity dante) {
        BlockPos origin = dante.blockPosition();
        BlockPos best = null;
        double bestD2 = Double.MAX_VALUE;
        // Scans a 25×9×25 box; the strict comparison keeps the first chest found when distances
        // tie.
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-12, -4, -12), origin.offset(12, 4, 12))) {
            if (!(dante.level().getBlockEntity(p) instanceof ChestBlockEntity)) continue;
            double d2 = p.distSqr(origin);
            if (d2 < bestD2) {
                bestD2 = d2;
                // betweenClosed hands out one reused mutable position, so the winner must be
                // copied.
                best = p.immutable();
            }
        }
        return best;
    }
}
