// Stand-in for Minecraft 1.21.1 (net.minecraft.world.item.CreativeModeTab): a plain working replacement; the real game supplies this class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

/** A creative inventory tab: a title, an icon and the stacks put in it. */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component displayName, Supplier<ItemStack> icon) {
        this.displayName = displayName;
        this.iconGenerator = icon;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }
    public ItemStack getIconItem() { return iconGenerator.get(); }
    public Collection<ItemStack> getDisplayItems() { return displayItems; }
    /** Replaces the tab's contents (the host fills it from BuildCreativeModeTabContentsEvent). */
    public void setDisplayItems(Collection<ItemStack> items) { displayItems.clear(); displayItems.addAll(items); }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (params, output) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public Builder withTabsBefore(Object... tabs) { return this; }
        public Builder withTabsAfter(Object... tabs) { return this; }

        public CreativeModeTab build() {
            CreativeModeTab tab = new CreativeModeTab(title, icon);
            List<ItemStack> out = new ArrayList<>();
            generator.accept(null, out::add);
            tab.displayItems.addAll(out);
            return tab;
        }
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);
        default void accept(net.minecraft.world.level.ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(Object parameters, Output output);
    }
}
