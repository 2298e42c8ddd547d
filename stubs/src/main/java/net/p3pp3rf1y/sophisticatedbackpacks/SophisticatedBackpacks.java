// Stand-in for the Sophisticated Backpacks mod (sophisticatedbackpacks:backpack and its "sbp give" command): plain replacement; that mod supplies this class.
package net.p3pp3rf1y.sophisticatedbackpacks;

import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.UUID;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registers sophisticatedbackpacks:backpack when this class loads, and "sbp give <player> <uuid>" when the
 * server builds its commands: one backpack whose custom data holds "uuid" (the storage it opens) goes into
 * the player's inventory, or at their feet when it is full.
 */
public final class SophisticatedBackpacks {
    public static final Item BACKPACK = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", "backpack"), new Item(new Item.Properties().stacksTo(1)));

    static {
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, SophisticatedBackpacks::registerCommands);
    }

    private SophisticatedBackpacks() {}

    public static void register() {}

    private static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("sbp").requires(s -> s.hasPermission(2))
                .then(Commands.literal("give").then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("uuid", StringArgumentType.word()).executes(ctx -> {
                            ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                            UUID uuid = UUID.fromString(StringArgumentType.getString(ctx, "uuid"));
                            ItemStack backpack = new ItemStack(BACKPACK);
                            CustomData.update(DataComponents.CUSTOM_DATA, backpack, tag -> tag.putUUID("uuid", uuid));
                            if (!player.getInventory().add(backpack)) player.drop(backpack, false);
                            ctx.getSource().sendSuccess(() -> Component.literal("Gave backpack " + uuid + " to " + player.getName().getString()), true);
                            return 1;
                        })))));
    }
}
