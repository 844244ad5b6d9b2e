package de.pellavik.orderup.api;

import de.pellavik.orderup.block.MenuBoardBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

/**
 * Facade over the restaurant internals for other mods integrating with
 * Order Up!. Everything here operates on the server level and targets the
 * nearest menu board.
 */
public final class OrderUpAPI {
    /** Radius used to find the nearest board. */
    public static final int DEFAULT_RADIUS = 16;

    /**
     * Static facade only; no instances.
     */
    private OrderUpAPI() {}

    /** Nearest menu board within {@code radius}, or null if none is placed there. */
    @Nullable
    public static MenuBoardBlockEntity nearestBoard(ServerLevel world, BlockPos near, int radius) {
        return MenuBoardBlockEntity.findNearest(world, near, radius);
    }

    /** Unlocks a single dish on the nearest board. Returns false if no board is in range or nothing changed. */
    public static boolean unlockDish(ServerLevel world, BlockPos near, String itemId) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        // Short-circuits, so a missing board yields false without calling the board.
        return board != null && board.unlockDish(itemId);
    }

    /** Locks (hides) a single dish on the nearest board. Returns false if no board is in range or nothing changed. */
    public static boolean lockDish(ServerLevel world, BlockPos near, String itemId) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        return board != null && board.lockDish(itemId);
    }

    /** Clears any manual unlock/lock override on a dish; availability reverts to its level requirement. */
    public static boolean clearDish(ServerLevel world, BlockPos near, String itemId) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        return board != null && board.clearDish(itemId);
    }

    /** Wipes the nearest board's custom dish menu (every dish back to its default). */
    public static boolean resetMenu(ServerLevel world, BlockPos near) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        // Unlike the dish methods, this returns true whenever a board exists, even if the menu had
        // no overrides to clear.
        if (board == null) return false;
        board.resetMenu();
        return true;
    }

    /** Force-sets the nearest restaurant's level (also resets progress within that level). */
    public static boolean setLevel(ServerLevel world, BlockPos near, int level) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        if (board == null) return false;
        // The board clamps the level to at least 1 and zeroes XP; awarded plaques are left as they
        // are.
        board.setRestaurantLevel(level);
        return true;
    }

    /** Grants bonus XP directly to the nearest restaurant. */
    public static boolean addXp(ServerLevel world, BlockPos near, int amount) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        if (board == null) return false;
        // One call can raise the level several times; see the board's addXp.
        board.addXp(amount);
        return true;
    }

    /** Whether a given dish is currently orderable on the nearest board (level + manual overrides). */
    public static boolean isDishAvailable(ServerLevel world, BlockPos near, String itemId) {
        MenuBoardBlockEntity board = nearestBoard(world, near, DEFAULT_RADIUS);
        if (board == null) return false;
        // Matches the item id string exactly as the board produces it from the config entry, so
        // the namespace must be included.
        return board.availableDishIds().contains(itemId);
    }
}
