// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.CreativeModeTab): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.network.chat.Component;

/** A creative inventory tab: a title and the stacks the host put in it (from BuildCreativeModeTabContentsEvent). */
public class CreativeModeTab {
    private final Component displayName;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component displayName) { this.displayName = displayName; }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }
    public void setDisplayItems(Collection<ItemStack> items) {
        displayItems.clear();
        displayItems.addAll(items);
    }

    public static class Builder {
        private Component title = Component.empty();

        public Builder title(Component title) { this.title = title; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(title); }
    }
}
