/*
 * Shared test setup: boots the game once per class and starts a fresh world before each test. Its
 * helpers run game commands through Game.exec and inspect the resulting output text, blocks,
 * entities and config files. board() and queue() read Game.level, so they see only the current
 * test's world. Helpers that write config files are paired with restore(), which deletes those
 * files and reloads the config; tests call it in finally blocks.
 */
package de.pellavik.orderup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavik.orderup.block.MenuBoardBlockEntity;
import de.pellavik.orderup.config.OrderUpConfig;
import de.pellavik.orderup.customer.CustomerData;
import de.pellavik.orderup.registry.ModAttachments;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;
import standin.Game;

abstract class Base {
    /**
     * C is the counter cell and B the board cell used by shop(); B lies 3 blocks east of C.
     */
    static final BlockPos C = new BlockPos(0, 64, 3), B = new BlockPos(3, 64, 3);
    static final String SPAWN = "/orderup debug spawn", SERVE = "/orderup debug serve";

    @BeforeAll static void boot() throws Exception { Game.boot(); }

    @BeforeEach void world() { Game.newWorld(); }

    /**
     * Runs the lines in order and returns the output text. Assertions search that text for its
     * tagged lines, such as chat, packet or screen.
     */
    static String x(String... lines) { return Game.exec(lines); }

    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + " not in:\n" + out); }

    /**
     * Splits on the quoted text with limit -1 so trailing matches still yield pieces. For example,
     * "a,b," split on "," gives 3 pieces, so the count is 2.
     */
    static int count(String s, String part) { return s.split(java.util.regex.Pattern.quote(part), -1).length - 1; }

    /** Counter at C facing north, the player south of it looking north, board at B. */
    static MenuBoardBlockEntity shop() {
        // The tp puts the player at z 6.5 with yaw 180, which looks north toward the counter.
        x("place orderup:order_counter 0 64 3", "tp 0.5 64 6.5 180 0", "place orderup:menu_board 3 64 3");
        return board();
    }

    static MenuBoardBlockEntity board() { return (MenuBoardBlockEntity) Game.level.getBlockEntity(B); }

    static int hand() { return Game.player.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND).getCount(); }

    static CustomerData data(Entity e) { return ModAttachments.get(e); }

    /** Waiting customers, front first. */
    static List<Mob> queue() {
        List<Mob> q = new ArrayList<>();
        // A mob counts as queued when it has CustomerData, is not removed and is not leaving. The
        // list order is the order in which getAllEntities yields the entities.
        for (Entity e : Game.level.getAllEntities()) if (e instanceof Mob m && !m.isRemoved() && data(m) != null && !data(m).leaving) q.add(m);
        return q;
    }

    static Path cfg(String file) { return FMLPaths.CONFIGDIR.get().resolve("orderup/" + file); }

    static String menu(String entries) throws Exception {
        // Overwrites foods.json with the given entries, then reloads by command and returns that
        // command's output.
        Files.writeString(cfg("foods.json"), "{\"foods\":[" + entries + "]}");
        return x("/orderup reload");
    }

    /**
     * With both files deleted, load() falls back to the defaults. j01 shows that afterwards the
     * files match the bundled defaults byte for byte.
     */
    static void restore() throws Exception {
        Files.deleteIfExists(cfg("foods.json"));
        Files.deleteIfExists(cfg("customers.json"));
        OrderUpConfig.load();
    }
}
