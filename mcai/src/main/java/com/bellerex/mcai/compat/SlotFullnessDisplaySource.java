package com.bellerex.mcai.compat;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Shows how full the source block is: how many of its item handler's slots hold items, out of all
 * of them. A block without an item handler shows nothing.
 */
public class SlotFullnessDisplaySource extends DisplaySource {

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        IItemHandler handler = context.level().getCapability(Capabilities.ItemHandler.BLOCK,
                context.getSourcePos(), null);
        if (handler == null) return List.of();
        int used = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).isEmpty()) used++;
        }
        return List.of(Component.literal(used + "/" + handler.getSlots() + " slots"));
    }
}
