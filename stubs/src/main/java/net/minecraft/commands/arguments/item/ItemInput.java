// Stand-in for Minecraft 1.21.1 (net.minecraft.commands.arguments.item.ItemInput): a plain working replacement; the real game supplies this class.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private static final Dynamic2CommandExceptionType ERROR_STACK_TOO_BIG = new Dynamic2CommandExceptionType(
            (item, max) -> new LiteralMessage("Can't give more than " + max + " of " + item));
    private final Holder<Item> item;

    public ItemInput(Holder<Item> item) { this.item = item; }

    public Item getItem() { return item.value(); }

    public ItemStack createItemStack(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item.value(), count);
        if (allowOversizedStacks && count > stack.getMaxStackSize()) throw ERROR_STACK_TOO_BIG.create(getItemName(), stack.getMaxStackSize());
        return stack;
    }

    public String serialize() { return getItemName(); }

    private String getItemName() { return item.unwrapKey().map(k -> k.location().toString()).orElse("unknown[" + item + "]"); }
}
