/*
 * Sets up the mod: deferred registers for two entity types, a clipboard item and its menu type,
 * plus mod-bus listeners for network payloads, entity attributes and creative tabs. Server-side
 * listeners and the /freddy and /dante command trees go on the game bus. Most /dante subcommands
 * resolve the nearest live Dante in the sender's level through findDante and run through
 * withDante, which sends the returned string as the command's reply. Job subcommands build a
 * DanteTask and hand it to enqueue, which wraps withDante, so every job reply also needs a loaded
 * Dante.
 */
package com.bellerex.mcai;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.bellerex.mcai.blocks.HomesteadPops;
import com.bellerex.mcai.compat.CreateDisplayCompat;
import com.bellerex.mcai.entity.DanteEntity;
import com.bellerex.mcai.entity.WakerEntity;
import com.bellerex.mcai.entity.task.ChopTask;
import com.bellerex.mcai.entity.task.DanteTask;
import com.bellerex.mcai.entity.task.DepositTask;
import com.bellerex.mcai.entity.task.FollowTask;
import com.bellerex.mcai.entity.task.GotoTask;
import com.bellerex.mcai.entity.task.MineTask;
import com.bellerex.mcai.entity.task.WithdrawTask;
import com.bellerex.mcai.item.ClipboardItem;
import com.bellerex.mcai.menu.ClipboardMenu;
import com.bellerex.mcai.network.BindPayload;
import com.bellerex.mcai.network.ClipboardQtyPayload;
import com.bellerex.mcai.network.ConversationPayload;
import com.bellerex.mcai.network.EmotePayload;
import com.bellerex.mcai.server.ConversationLockServer;
import com.bellerex.mcai.server.DanteBrain;
import com.bellerex.mcai.server.DeathSnapshots;
import com.bellerex.mcai.server.PopSeatFixer;
import com.bellerex.mcai.server.RescueCommands;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(MinecraftAIMod.MOD_ID)
public class MinecraftAIMod {
    public static final String MOD_ID = "mcai";

    /**
     * Deferred registers only collect suppliers; nothing enters the game registries until each
     * register is attached to the mod bus in the constructor. The holders below return values from
     * get() only after that registration has run.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, MOD_ID);

    /**
     * Clipboard stacks are capped at one.
     */
    public static final DeferredHolder<Item, ClipboardItem> CLIPBOARD =
            ITEMS.register("dantes_clipboard", () -> new ClipboardItem(new Item.Properties().stacksTo(1)));

    /**
     * The client-side factory reads an InteractionHand enum from the extra-data buffer. Whatever
     * opens this menu on the server must therefore write that hand into the buffer, or the read
     * will not line up.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ClipboardMenu>> CLIPBOARD_MENU =
            MENUS.register("clipboard", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new ClipboardMenu(id, inv, buf.readEnum(InteractionHand.class))));

    /**
     * Waker hitbox is 0.6 wide and 1.95 tall, with a client tracking range of 10 chunks, in the
     * creature spawn category.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WakerEntity>> WAKER = ENTITY_TYPES.register(
            "waker", () -> EntityType.Builder.of(WakerEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 1.95F)
                    .clientTrackingRange(10)
                    .build("waker"));

    /**
     * Dante uses the same size, tracking range and category as the Waker.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DanteEntity>> DANTE = ENTITY_TYPES.register(
            "dante", () -> EntityType.Builder.of(DanteEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 1.95F)
                    .clientTrackingRange(10)
                    .build("dante"));

    /**
     * NeoForge passes the mod event bus in here. Each deferred register and HomesteadPops must be
     * attached to it before registry events fire, so this must happen during construction.
     */
    public MinecraftAIMod(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        HomesteadPops.init(modBus);
        ITEMS.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(this::registerPayloads);
        modBus.addListener(this::registerAttributes);
        modBus.addListener(this::addCreativeTabItems);
        // CreateDisplayCompat is only initialized when a mod with id "create" is loaded, so its
        // setup never runs without Create present.
        if (ModList.get().isLoaded("create")) {
            CreateDisplayCompat.init(modBus);
        }
        // These instances are registered on the game bus, where their annotated handler methods
        // receive server-side events for the rest of the session.
        NeoForge.EVENT_BUS.register(new ConversationLockServer());
        NeoForge.EVENT_BUS.register(new DanteBrain());
        NeoForge.EVENT_BUS.register(new PopSeatFixer());
        NeoForge.EVENT_BUS.register(new DeathSnapshots.Listener());
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Optional registration: connections stay possible when the other side lacks the mod.
        PayloadRegistrar registrar = event.registrar("1").optional();
        // All four payloads are client-to-server only. Each pairs a type with its codec and a
        // server handler: three go to ConversationLockServer and the clipboard quantity goes to
        // its own payload class.
        registrar.playToServer(ConversationPayload.TYPE, ConversationPayload.STREAM_CODEC,
                ConversationLockServer::handle);
        registrar.playToServer(BindPayload.TYPE, BindPayload.STREAM_CODEC,
                ConversationLockServer::handleBind);
        registrar.playToServer(EmotePayload.TYPE, EmotePayload.STREAM_CODEC,
                ConversationLockServer::handleEmote);
        registrar.playToServer(ClipboardQtyPayload.TYPE, ClipboardQtyPayload.STREAM_CODEC,
                (payload, ctx) -> ClipboardQtyPayload.handle(payload, ctx));
    }

    private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
        // The clipboard appears in the Tools and Utilities tab. The pop box and each entry of
        // HomesteadPops.POP_ITEMS go into Functional Blocks, in list order.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(CLIPBOARD.get());
        }
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(HomesteadPops.POP_BOX_ITEM.get());
            for (var popItem : HomesteadPops.POP_ITEMS) event.accept(popItem.get());
        }
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Each living entity type registered above needs its attribute set supplied through this
        // event before instances can be created.
        event.put(WAKER.get(), WakerEntity.createAttributes().build());
        event.put(DANTE.get(), DanteEntity.createAttributes().build());
    }

    private void registerCommands(RegisterCommandsEvent event) {
        // /freddy needs permission level 2 and spawns a Waker at the exact source position, not at
        // a block centre.
        event.getDispatcher().register(Commands.literal("freddy")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> {
                    ServerLevel level = ctx.getSource().getLevel();
                    Vec3 pos = ctx.getSource().getPosition();
                    WakerEntity waker = WAKER.get().create(level);
                    // create returns null when the entity cannot be built; the command then
                    // reports nothing and returns 0.
                    if (waker == null) return 0;
                    // Yaw is random in [0, 360) and pitch is level.
                    waker.moveTo(pos.x, pos.y, pos.z, level.getRandom().nextFloat() * 360.0F, 0.0F);
                    // BlockPos.containing floors each coordinate, so a source at (10.7, 64.0,
                    // -3.2) gives a home of (10, 64, -4).
                    waker.setHome(BlockPos.containing(pos));
                    waker.setCustomName(Component.literal("Freddy"));
                    waker.setCustomNameVisible(true);
                    // Persistence keeps the named Waker from natural despawning.
                    waker.setPersistenceRequired();
                    level.addFreshEntity(waker);
                    ctx.getSource().sendSuccess(() -> Component.literal("Freddy walks the Homestead."), true);
                    return 1;
                }));

        // The /dante command tree
        registerDanteCommands(event);
        // Rescue commands are registered on the same dispatcher, after the /dante tree.
        RescueCommands.register(event);
    }

    /** The loaded Dante nearest {@code near}, or null. */
    @Nullable
    public static DanteEntity findDante(ServerLevel level, Vec3 near) {
        // Only living entities of the Dante type in this one level are considered. The minimum
        // squared distance gives the same order as real distance without a square root: Dantes 3
        // and 5 blocks away score 9 and 25, so the first wins. An empty list yields null.
        List<? extends DanteEntity> all = level.getEntities(DANTE.get(), e -> e.isAlive());
        return all.stream().min(Comparator.comparingDouble(e -> e.position().distanceToSqr(near))).orElse(null);
    }

    private void registerDanteCommands(RegisterCommandsEvent event) {
        // The root literal has no permission check. Subcommands that change homes, jobs, depots or
        // routes add a level-2 requirement, while park, resume, home, status, come, follow, stay,
        // goto and most route actions are open to any sender.
        event.getDispatcher().register(Commands.literal("dante")
                .then(Commands.literal("spawn").requires(s -> s.hasPermission(2)).executes(ctx -> {
                    ServerLevel level = ctx.getSource().getLevel();
                    Vec3 pos = ctx.getSource().getPosition();
                    // If any Dante is already loaded, spawn recalls the nearest one instead of
                    // creating a second. That Dante is teleported, given a new home and has its
                    // current path stopped so it does not walk back toward its old target.
                    DanteEntity existing = findDante(level, pos);
                    if (existing != null) {
                        existing.teleportTo(pos.x, pos.y, pos.z);
                        existing.setHome(BlockPos.containing(pos));
                        existing.getNavigation().stop();
                        ctx.getSource().sendSuccess(() -> Component.literal(
                                "Dante was already about — recalled to you. This is his home now."), true);
                        return 1;
                    }
                    DanteEntity dante = DANTE.get().create(level);
                    if (dante == null) return 0;
                    dante.moveTo(pos.x, pos.y, pos.z, level.getRandom().nextFloat() * 360.0F, 0.0F);
                    dante.setHome(BlockPos.containing(pos));
                    dante.setCustomName(Component.literal("Dante"));
                    dante.setCustomNameVisible(true);
                    dante.setPersistenceRequired();
                    level.addFreshEntity(dante);
                    ctx.getSource().sendSuccess(() -> Component.literal("Dante arrives at the Homestead, awaiting orders."), true);
                    return 1;
                }))
                .then(Commands.literal("park").executes(ctx -> withDante(ctx.getSource(), dante -> {
                    dante.setParked(true);
                    return "Dante parked. (kill-switch engaged — /dante resume to release)";
                })))
                .then(Commands.literal("resume").executes(ctx -> withDante(ctx.getSource(), dante -> {
                    dante.setParked(false);
                    return "Dante resumes.";
                })))
                .then(Commands.literal("home").executes(ctx -> withDante(ctx.getSource(), dante -> {
                    if (dante.isParked()) return "Dante is parked — /dante resume first.";
                    dante.orderHome();
                    // getHome is read after orderHome, so the reply shows the home that order
                    // uses.
                    BlockPos h = dante.getHome();
                    return "Dante heads home (" + h.getX() + " " + h.getY() + " " + h.getZ() + ").";
                })))
                .then(Commands.literal("sethome").requires(s -> s.hasPermission(2)).executes(ctx -> {
                    // The new home comes from the sender's position, not Dante's, floored to a
                    // block as with spawn.
                    Vec3 pos = ctx.getSource().getPosition();
                    return withDante(ctx.getSource(), dante -> {
                        dante.setHome(BlockPos.containing(pos));
                        return "Dante's home is now " + BlockPos.containing(pos).toShortString() + ".";
                    });
                }))
                .then(Commands.literal("status").executes(ctx -> withDante(ctx.getSource(),
                        DanteEntity::statusLine)))
                .then(Commands.literal("come").executes(ctx -> {
                    // come and follow both require a player sender; getPlayerOrException throws
                    // for the console or a command block, and Brigadier reports that as a failed
                    // command. The two differ only in the boolean passed to FollowTask.
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    return enqueue(ctx.getSource(), new FollowTask(p, true));
                }))
                .then(Commands.literal("follow").executes(ctx -> {
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    return enqueue(ctx.getSource(), new FollowTask(p, false));
                }))
                .then(Commands.literal("stay").executes(ctx -> withDante(ctx.getSource(),
                        dante -> dante.cancelFollow() ? "Dante stays put." : "Dante isn't following anyone right now.")))
                .then(Commands.literal("goto").then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(ctx -> enqueue(ctx.getSource(),
                                new GotoTask(BlockPosArgument.getBlockPos(ctx, "pos"))))))
                // Jobs — /dante chop <n> | mine <block> <n> | deposit [pos] | withdraw <item> <n>
                .then(Commands.literal("chop").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 128))
                                .executes(ctx -> enqueue(ctx.getSource(),
                                        new ChopTask(IntegerArgumentType.getInteger(ctx, "count"))))))
                .then(Commands.literal("mine").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("block", BlockStateArgument.block(event.getBuildContext()))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 256))
                                        .executes(ctx -> enqueue(ctx.getSource(), new MineTask(
                                                BlockStateArgument.getBlock(ctx, "block").getState().getBlock(),
                                                IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(Commands.literal("deposit").requires(s -> s.hasPermission(2))
                        .executes(ctx -> enqueue(ctx.getSource(), new DepositTask(null)))
                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                .executes(ctx -> enqueue(ctx.getSource(),
                                        new DepositTask(BlockPosArgument.getBlockPos(ctx, "pos"))))))
                .then(Commands.literal("withdraw").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("item", ItemArgument.item(event.getBuildContext()))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 256))
                                        .executes(ctx -> enqueue(ctx.getSource(), new WithdrawTask(null,
                                                ItemArgument.getItem(ctx, "item").getItem(),
                                                IntegerArgumentType.getInteger(ctx, "count")))))))
                .then(Commands.literal("setdepot").requires(s -> s.hasPermission(2)).executes(ctx -> {
                    ServerPlayer p = ctx.getSource().getPlayerOrException();
                    var hr = p.pick(8.0, 0.0F, false);
                    if (hr instanceof BlockHitResult bhr
                            && bhr.getType() == HitResult.Type.BLOCK) {
                        return setDepotAt(ctx.getSource(), bhr.getBlockPos());
                    }
                    ctx.getSource().sendFailure(Component.literal(
                            "Look at the container you want as the depot (within 8 blocks), or use /dante setdepot <x y z>."));
                    return 0;
                }).then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(ctx -> setDepotAt(ctx.getSource(),
                                BlockPosArgument.getBlockPos(ctx, "pos")))))
                // Routes — teach by walking, then save by name.
                .then(Commands.literal("route")
                        .then(Commands.literal("start").executes(ctx -> {
                            // The player is resolved before withDante, so a non-player sender
                            // fails here even when a Dante is loaded.
                            ServerPlayer teacher = ctx.getSource().getPlayerOrException();
                            return withDante(ctx.getSource(), dante -> {
                                dante.startRouteRecording(teacher);
                                return "Dante is watching — walk the route, then /dante route save <name>.";
                            });
                        }))
                        .then(Commands.literal("save")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> withDante(ctx.getSource(),
                                                dante -> dante.saveRoute(StringArgumentType.getString(ctx, "name"))))))
                        .then(Commands.literal("list").executes(ctx -> withDante(ctx.getSource(),
                                dante -> dante.routeNames().isEmpty() ? "Dante knows no routes yet."
                                        : "Routes: " + String.join(", ", dante.routeNames()))))
                        .then(Commands.literal("clear").requires(s -> s.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> withDante(ctx.getSource(),
                                                dante -> dante.clearRoute(StringArgumentType.getString(ctx, "name")) ? "Route forgotten." : "He doesn't know that route.")))))
                .then(Commands.literal("tasks").executes(ctx -> withDante(ctx.getSource(), dante -> {
                    // Each queued job's description is joined with a spaced bar separator into a
                    // single reply line.
                    List<String> work = dante.describeWork();
                    return work.isEmpty() ? "Dante has no work queued." : String.join("  |  ", work);
                })))
                .then(Commands.literal("cancel").requires(s -> s.hasPermission(2))
                        .executes(ctx -> withDante(ctx.getSource(),
                                dante -> dante.cancelCurrentTask() ? "Canceled his current job; queue continues." : "He wasn't doing anything.")))
                .then(Commands.literal("clear").requires(s -> s.hasPermission(2))
                        .executes(ctx -> withDante(ctx.getSource(), dante -> {
                            int n = dante.clearTasks();
                            return n == 0 ? "Nothing to clear." : "Cleared " + n + " job(s).";
                        })))
                // Remove every loaded Dante from the world.
                .then(Commands.literal("despawn").requires(s -> s.hasPermission(2))
                        .executes(ctx -> {
                            // Unlike the other subcommands, despawn acts on every loaded live
                            // Dante in the sender's level, not just the nearest.
                            var level = ctx.getSource().getLevel();
                            List<? extends DanteEntity> all = level.getEntities(DANTE.get(), e -> e.isAlive());
                            if (all.isEmpty()) {
                                ctx.getSource().sendFailure(Component.literal("No Dante is loaded in this world."));
                                return 0;
                            }
                            // discard removes each entity without a death.
                            all.forEach(Entity::discard);
                            // The list is not changed by discarding, so its size still counts the
                            // removed Dantes, and the final copy is what the message lambda
                            // captures.
                            int n = all.size();
                            ctx.getSource().sendSuccess(() -> Component.literal("Dante steps away. (" + n + " removed)"), true);
                            return 1;
                        })));
    }

    // /dante setdepot — the block must expose an item handler so deposits can land there.
    private static int setDepotAt(CommandSourceStack source, BlockPos pos) {
        ServerLevel level = source.getLevel();
        if (level.getCapability(Capabilities.ItemHandler.BLOCK,
                pos, null) == null) {
            source.sendFailure(Component.literal("That block at " + pos.toShortString()
                    + " can't hold items — aim at a chest/vault/drawer (for a stock network, the linked inventory, not the ticker)."));
            return 0;
        }
        return withDante(source, dante -> {
            dante.setDepot(pos);
            return "Depot set: " + pos.toShortString() + ". All of Dante's loot goes there from now on (deposits with coordinates still override).";
        });
    }

    /** Enqueue a job on the nearby Dante — works immediately unless he's already busy. */
    private static int enqueue(CommandSourceStack source, DanteTask task) {
        return withDante(source, dante -> {
            boolean wasBusy = dante.hasWork();
            dante.enqueueTask(task);
            return wasBusy ? "Queued: " + task.describe() + " (he'll get to it)."
                    : "Dante: " + task.describe() + " — starting now.";
        });
    }

    /**
     * The shared resolver for /dante subcommands. It returns 0 with a failure message when no
     * Dante is loaded near the sender. Otherwise it runs the action and returns 1, sending its
     * string as a success that is also broadcast to operators, whatever that string says.
     */
    private static int withDante(CommandSourceStack source, Function<DanteEntity, String> action) {
        DanteEntity dante = findDante(source.getLevel(), source.getPosition());
        if (dante == null) {
            source.sendFailure(Component.literal("No Dante is loaded in this world. (/dante spawn)"));
            return 0;
        }
        String msg = action.apply(dante);
        source.sendSuccess(() -> Component.literal(msg), true);
        return 1;
    }
}
