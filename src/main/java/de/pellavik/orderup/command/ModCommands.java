/*
 * Registers the /orderup command tree, gated at permission level 2, and routes each leaf to a
 * static handler. The menu, level and addxp handlers act on the nearest Menu Board that
 * MenuBoardBlockEntity.findNearest returns within SEARCH_RADIUS of the source position. The debug
 * spawn, serve and info handlers instead scan block positions for an Order Counter. Each handler
 * answers in chat. It returns 1 on success and 0 when no block is found or a menu edit changed
 * nothing. Dish suggestions read the config each time they are asked for, so a reload shows up at
 * once.
 */
package de.pellavik.orderup.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.pellavik.orderup.block.MenuBoardBlockEntity;
import de.pellavik.orderup.block.OrderCounterBlockEntity;
import de.pellavik.orderup.config.FoodEntry;
import de.pellavik.orderup.config.OrderUpConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * In-game commands.
 *
 * <pre>
 *   /orderup reload                 — reload the dish and customer configs
 *   /orderup menu unlock &lt;dish&gt;      — add a dish to the nearby Menu Board (override)
 *   /orderup menu lock &lt;dish&gt;        — remove a dish from it (override)
 *   /orderup menu clear &lt;dish&gt;       — drop the override; dish follows level gating again
 *   /orderup menu reset             — clear all overrides (pure level gating)
 *   /orderup menu list              — show the nearby board's current available dishes
 *   /orderup level set &lt;n&gt;           — set the nearby restaurant's level (1+)
 * </pre>
 *
 * Menu/level commands act on the nearest Menu Board within {@value #SEARCH_RADIUS} blocks.
 * Dish arguments suggest ids from the configured dishes.
 */
public final class ModCommands {

    private ModCommands() {
    }

    /** Max distance from the command source to the Menu Board it edits. */
    private static final int SEARCH_RADIUS = 12;

    /**
     * Built fresh for each request from the current dish list. escapeIfRequired quotes ids whose
     * characters would otherwise end an unquoted string argument.
     */
    private static final SuggestionProvider<CommandSourceStack> DISH_SUGGESTIONS = (ctx, builder) -> {
        for (FoodEntry f : OrderUpConfig.foods()) builder.suggest(StringArgumentType.escapeIfRequired(f.item().toString()));
        return builder.buildFuture();
    };

    /**
     * The dish arguments use StringArgumentType.string(). An unquoted word stops at characters
     * such as ':', so a namespaced id has to be typed in quotes to arrive whole; the suggestions
     * come quoted.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission check sits on the root literal, so it covers every subcommand, the debug
        // ones included.
        event.getDispatcher().register(Commands.literal("orderup")
                .requires(source -> source.hasPermission(2))

                .then(Commands.literal("reload").executes(ctx -> {
                    // The reply counts dishes and customers after the load, so it reports the new
                    // config.
                    OrderUpConfig.load();
                    // Passing true also broadcasts the message to other operators; the replies
                    // that pass false go to the sender alone.
                    ctx.getSource().sendSuccess(() -> Component.literal(
                            "[Order Up!] Reloaded " + OrderUpConfig.foods().size() + " dishes and "
                                    + OrderUpConfig.customers().size() + " customer types."), true);
                    return 1;
                }))

                .then(Commands.literal("menu")
                        .then(Commands.literal("unlock").then(Commands.argument("dish", StringArgumentType.string())
                                .suggests(DISH_SUGGESTIONS).executes(ctx -> menuOp(ctx, MenuOp.UNLOCK))))
                        .then(Commands.literal("lock").then(Commands.argument("dish", StringArgumentType.string())
                                .suggests(DISH_SUGGESTIONS).executes(ctx -> menuOp(ctx, MenuOp.LOCK))))
                        .then(Commands.literal("clear").then(Commands.argument("dish", StringArgumentType.string())
                                .suggests(DISH_SUGGESTIONS).executes(ctx -> menuOp(ctx, MenuOp.CLEAR))))
                        .then(Commands.literal("reset").executes(ModCommands::menuReset))
                        .then(Commands.literal("list").executes(ModCommands::menuList)))

                .then(Commands.literal("level")
                        .then(Commands.literal("set").then(Commands.argument("n", IntegerArgumentType.integer(1))
                                .executes(ModCommands::levelSet))))

                .then(Commands.literal("debug")
                        .then(Commands.literal("spawn").executes(ModCommands::debugSpawn))
                        .then(Commands.literal("serve").executes(ModCommands::debugServe))
                        .then(Commands.literal("info").executes(ModCommands::debugInfo))
                        .then(Commands.literal("addxp").then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                .executes(ModCommands::debugAddXp))))
        );
    }

    /**
     * Chooses which board mutation menuOp performs; the switches in menuOp map each constant to a
     * call and a verb.
     */
    private enum MenuOp { UNLOCK, LOCK, CLEAR }

    private static int menuOp(CommandContext<CommandSourceStack> ctx, MenuOp op) {
        CommandSourceStack source = ctx.getSource();
        MenuBoardBlockEntity board = nearbyBoard(source);
        if (board == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Menu Board within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // The dish string reaches the board exactly as typed; nothing here checks it against the
        // configured dishes.
        String dish = StringArgumentType.getString(ctx, "dish");
        // An exhaustive switch over the enum, so a new MenuOp constant fails to compile until both
        // switches handle it. Each board call reports whether its state changed.
        boolean changed = switch (op) {
            case UNLOCK -> board.unlockDish(dish);
            case LOCK   -> board.lockDish(dish);
            case CLEAR  -> board.clearDish(dish);
        };
        String verb = switch (op) { case UNLOCK -> "unlocked"; case LOCK -> "locked"; case CLEAR -> "reset to level gating"; };
        // An unchanged board still gets a reply, ending in "(no change)".
        source.sendSuccess(() -> Component.literal("[Order Up!] " + dish + " " + verb + (changed ? "." : " (no change).")), true);
        // A no-op edit returns 0, which callers of the command see as a failed run.
        return changed ? 1 : 0;
    }

    private static int menuReset(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        MenuBoardBlockEntity board = nearbyBoard(source);
        if (board == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Menu Board within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // Drops every per-dish override at once. The reply then says the board is back to level
        // gating alone.
        board.resetMenu();
        source.sendSuccess(() -> Component.literal("[Order Up!] Menu overrides cleared — back to pure level gating."), true);
        return 1;
    }

    private static int menuList(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        MenuBoardBlockEntity board = nearbyBoard(source);
        if (board == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Menu Board within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // With no available dishes the joined string is empty, which the reply prints as "(none)".
        String list = String.join(", ", board.availableDishIds());
        source.sendSuccess(() -> Component.literal("[Order Up!] Menu (L" + board.getRestaurantLevel() + "): "
                + (list.isEmpty() ? "(none)" : list)), false);
        return 1;
    }

    private static int levelSet(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        // Brigadier has already rejected values below 1 while parsing, so n is at least 1 here.
        int n = IntegerArgumentType.getInteger(ctx, "n");
        MenuBoardBlockEntity board = nearbyBoard(source);
        if (board == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Menu Board within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        board.setRestaurantLevel(n);
        // The level is read back from the board after setting it, so the message shows what the
        // board actually stored.
        source.sendSuccess(() -> Component.literal("[Order Up!] Restaurant level set to " + board.getRestaurantLevel() + "."), true);
        return 1;
    }

    @Nullable
    private static MenuBoardBlockEntity nearbyBoard(CommandSourceStack source) {
        // BlockPos.containing floors the source's fractional coordinates to the block it stands
        // in.
        return MenuBoardBlockEntity.findNearest(source.getLevel(), BlockPos.containing(source.getPosition()), SEARCH_RADIUS);
    }

    // ---------------------------------------------------------------------
    // Debug commands
    // ---------------------------------------------------------------------

    private static int debugSpawn(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        OrderCounterBlockEntity counter = nearbyCounter(source);
        if (counter == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Order Counter within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // The counter builds the result text itself; this handler only prefixes it and always
        // returns 1 once a counter is found.
        String result = counter.debugSpawn(source.getLevel());
        source.sendSuccess(() -> Component.literal("[Order Up!] " + result), false);
        return 1;
    }

    private static int debugAddXp(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        // The same lookup nearbyBoard performs, written inline.
        MenuBoardBlockEntity board = MenuBoardBlockEntity.findNearest(source.getLevel(),
                BlockPos.containing(source.getPosition()), SEARCH_RADIUS);
        if (board == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Menu Board within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // The reply reads the level after adding xp, so it shows any level gained from this
        // amount.
        board.addXp(amount);
        source.sendSuccess(() -> Component.literal("[Order Up!] +" + amount + " xp -> Level "
                + board.getRestaurantLevel() + " (open the board to collect plaques)"), true);
        return 1;
    }

    private static int debugServe(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        OrderCounterBlockEntity counter = nearbyCounter(source);
        if (counter == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Order Counter within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // Like debugSpawn, the counter returns the text that is relayed to the sender.
        String result = counter.debugServe(source.getLevel());
        source.sendSuccess(() -> Component.literal("[Order Up!] " + result), false);
        return 1;
    }

    private static int debugInfo(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        OrderCounterBlockEntity counter = nearbyCounter(source);
        if (counter == null) {
            source.sendSuccess(() -> Component.literal("[Order Up!] No Order Counter within " + SEARCH_RADIUS + " blocks."), false);
            return 0;
        }
        // The status text comes from the counter and goes to the sender only.
        source.sendSuccess(() -> Component.literal("[Order Up!] " + counter.debugStatus(source.getLevel())), false);
        return 1;
    }

    @Nullable
    private static OrderCounterBlockEntity nearbyCounter(CommandSourceStack source) {
        ServerLevel world = source.getLevel();
        BlockPos center = BlockPos.containing(source.getPosition());
        // Visits positions within SEARCH_RADIUS on each axis in order of growing Manhattan
        // distance from center. The first match is therefore a closest counter by that measure,
        // with ties settled by visiting order.
        for (BlockPos pos : BlockPos.withinManhattan(center, SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS)) {
            if (world.getBlockEntity(pos) instanceof OrderCounterBlockEntity counter) return counter;
        }
        // Null when no Order Counter lies in range; every caller checks for this before using the
        // result.
        return null;
    }
}
