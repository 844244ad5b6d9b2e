/*
 * Checks each feature end to end by driving commands through Base.x and asserting on output lines,
 * block states, entity data and board fields. Screen tests render the open screen into a 427x240
 * image and probe pixel colours inside fixed boxes. Tests that rewrite config files restore them
 * in a finally block, so later tests load the defaults. Many tests start from shop(): counter at
 * C, player south of it looking north, and board at B.
 */
package de.pellavik.orderup;

import static de.pellavik.orderup.api.OrderUpAPI.*;
import static org.junit.jupiter.api.Assertions.*;

import de.pellavik.orderup.config.*;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

/** One test per job of JOBS.md. */
class JobsTest extends Base {
    static BufferedImage shot(int mx, int my) {
        // Type 2 is BufferedImage.TYPE_INT_ARGB. The 427x240 size matches the coordinates used by
        // the click commands and pixel checks.
        var i = new BufferedImage(427, 240, 2);
        Minecraft.getInstance().screen.render(new GuiGraphics(i), mx, my, 0);
        return i;
    }

    /**
     * Masks off the alpha byte so colours compare as 0xRRGGBB.
     */
    static int rgb(BufferedImage i, int x, int y) { return i.getRGB(x, y) & 0xFFFFFF; }

    static boolean px(BufferedImage i, int c, int x0, int y0, int w, int h) {
        // Returns true as soon as any pixel in the w by h box starting at x0, y0 has exactly
        // colour c.
        for (int x = x0; x < x0 + w; x++) for (int y = y0; y < y0 + h; y++) if (rgb(i, x, y) == c) return true;
        return false;
    }

    static void hidden(Mob m) {
        Vec3 to = Vec3.atCenterOf(m.blockPosition()).subtract(Game.player.getEyePosition()).normalize();
        // A dot product of at most 0.4 between the look vector and the direction to the mob puts
        // the mob at least about 66 degrees off the line of sight.
        assertTrue(Game.player.getViewVector(1).dot(to) <= 0.4);
    }

    static String state(int x, int y, int z) { return Game.level.getBlockState(new BlockPos(x, y, z)).toString(); }

    @Test void j01modLoads() throws Exception {
        // These counts come from the bundled default config files.
        has(Game.log(), "[Order Up!] Loaded 18 dishes and 8 customer types", "[Order Up!] Common init complete");
        // restore() writes the config files again, and each one must equal its bundled default in
        // the jar.
        restore();
        for (String f : List.of("foods", "customers"))
            assertArrayEquals(OrderUp.class.getResourceAsStream("/orderup/default_" + f + ".json").readAllBytes(), Files.readAllBytes(cfg(f + ".json")));
    }

    @Test void j02configReload() throws Exception {
        try {
            has(menu("{\"item\":\"minecraft:bread\"},{\"item\":\"minecraft:apple\",\"xp\":\"lots\"},{\"item\":\"minecraft:cookie\"}"),
                    "[chat] [Order Up!] Reloaded 6 dishes and 8 customer types.");
            var f = OrderUpConfig.foods();
            assertEquals("minecraft:bread farmersdelight:tomato_sauce", f.get(0).item() + " " + f.get(1).item());
        } finally {
            restore();
        }
    }

    @Test void j03creativeTab() {
        String out = x("creative");
        // Twelve entries: the counter, the board and ten plaques, each of which is checked by name
        // below.
        assertEquals(12, count(out, "functional_blocks: orderup:"));
        has(out, "orderup:order_counter (", "orderup:menu_board (");
        for (int i = 1; i <= 10; i++) has(out, "orderup:plaque_" + i + " (");
    }

    @Test void j04counterQueue() {
        has(x("place orderup:order_counter 0 64 3"), "facing=north");
        x(SPAWN, SPAWN, "tick 200");
        // Each of the two queued customers must stand within about 1.26 blocks (the square root of
        // 1.6) of the cell centre one or two blocks north of the counter.
        for (int i = 0; i < 2; i++) assertTrue(queue().get(i).distanceToSqr(0.5, 64, 2.5 - i) <= 1.6);
    }

    @Test void j05menuBoard() {
        x("place orderup:menu_board 3 64 3");
        has(x("place orderup:menu_board 3 64 35"), "refused");
        assertFalse(x("place orderup:menu_board 3 64 36").contains("refused"));
        // The first use of a level 1 board hands over the level 1 plaque, then sends the menu
        // packet and opens the screen.
        has(x("use 3 64 3"), "[chat] You earned the Level 1 restaurant plaque!", "[packet] orderup:menu", "[screen] opened Menu Board");
    }

    @Test void j06menuScreen() {
        x("place orderup:menu_board 3 64 3", "/orderup debug addxp 50", "use 3 64 3");
        var i = shot(0, 0); // colours in boxes (x, y, w, h) of the 427x240 screen
        assertTrue(px(i, 0xFFD27F, 99, 45, 99, 15) && px(i, 0xFF5555, 99, 60, 200, 15)); // title, "Closed"
        assertEquals(List.of(0x55DD55, 0x333333), List.of(rgb(i, 200, 76), rgb(i, 220, 76))); // XP bar half full
        assertTrue(px(i, 0xAAAAAA, 99, 84, 99, 12) && px(i, 0xAAAAAA, 99, 175, 200, 25)); // XP text, footers
        // Masking with 0xC0C0C0 and getting 0 means every channel of the cookie pixel is below 64.
        // The second check needs every channel at x 100 to be at least 64.
        assertTrue((rgb(i, 154, 100) & 0xC0C0C0) == 0 && (rgb(i, 100, 100) & 0x404040) == 0x404040); // cookie dimmed
        assertEquals(0x555555, rgb(i, 100, 142)); // grey button: no counter
        assertTrue(px(shot(105, 105), 0x55FF55, 99, 160, 200, 15)); // hover line of the apple
    }

    @Test void j07openClose() {
        x("place orderup:menu_board 3 64 3");
        // With no counter nearby, the board stays closed and returns the reason as a string.
        assertEquals("no counter", board().toggleOpen(Game.level));
        shop();
        // 213 is the horizontal middle of the 427-pixel-wide screen, where the open/close button
        // sits.
        has(x("use 3 64 3", "click 213 150"), "[packet] orderup:toggle_open", "[chat] The restaurant is now open.");
        assertEquals(0x883333, rgb(shot(0, 0), 100, 142)); // Close button
        has(x(SPAWN, SERVE, "click 213 150"), "[chat] The restaurant is now closed.", "[chat] Day report: 1 served, 0 lost, ");
    }

    @Test void j08businessHours() {
        shop();
        // Opening at 10999 and ticking 10 crosses the start of the rush exactly once. Setting
        // 13999 and ticking once more reaches closing time, which closes the board and prints the
        // day report.
        String out = x("time 10999", "use 3 64 3", "click 213 150", "tick 10", SPAWN, SERVE, "time 13999", "tick");
        assertEquals(1, count(out, "[chat] Rush hour!"));
        has(out, "[sound] minecraft:block.bell.use at 3.5 64.5 3.5", "[chat] It's late: the restaurant has closed for the day.", "[chat] Day report: 1 served, 0 lost, ");
        assertFalse(board().isOpen());
    }

    @Test void j09customers() {
        shop();
        // With these three locked, no level 1 dish is left, so the spawn attempt reports why it
        // failed.
        for (String d : List.of("apple", "bread", "baked_potato")) board().lockDish("minecraft:" + d);
        x("use 3 64 3", "click 213 150");
        has(x("tick 120"), "no customer spawned: no dishes available at level 1");
        // After the reset, 119 ticks bring no customer, while the single tick after them does.
        x("/orderup menu reset", "tick 119");
        assertTrue(queue().isEmpty());
        x("tick");
        Mob m = queue().get(0);
        double d = m.distanceToSqr(0.5, 64, 3.5);
        // A squared distance between 81 and 289 places the customer 9 to 17 blocks from the
        // counter.
        assertTrue(d > 81 && d < 289);
        hidden(m);
        assertTrue(board().availableDishIds().contains(data(m).order.item().toString()));
        has(x("tick 100"), "[sound] minecraft:block.bell.use at 0.5 64.5 3.5");
        assertTrue(m.getCustomName().getString().startsWith(data(m).order.rawName() + "  |"));
        // §a is the green formatting code, so part of the name tag is drawn green.
        has(x("entities"), "§a|");
        Mob vip = null;
        // Spawns up to 80 customers until a VIP appears. Each non-VIP is served so the queue never
        // fills, and every new arrival must spawn out of view.
        for (int i = 0; i < 80 && vip == null; i++) {
            x(SPAWN);
            Mob last = queue().get(queue().size() - 1);
            hidden(last);
            if (data(last).vip) vip = last;
            else x(SERVE);
        }
        x("tick");
        assertTrue(vip.isCurrentlyGlowing() && vip.getCustomName().getString().startsWith("★ "));
    }

    @Test void j10impatience() throws Exception {
        try {
            // With a customers file naming only a zombie, every spawned customer is a zombie.
            Files.writeString(cfg("customers.json"), "{\"customers\":[{\"mob\":\"minecraft:zombie\"}]}");
            shop();
            x("/orderup reload", "/orderup debug addxp 50", SPAWN, "tick 60");
            Mob z = queue().get(0);
            // Temper 1 makes the next tick end the customer's patience. That tick removes it,
            // counts it as lost and takes its order's XP off the 50 added.
            data(z).temper = 1;
            x("tick");
            assertTrue(z.isRemoved() && board().daySummary().contains("1 lost"));
            assertEquals(50 - data(z).order.xp(), board().getXp());
            has(x("entities"), "minecraft:zombie at", "target=#" + Game.player.getId());
        } finally {
            restore();
        }
    }

    @Test void j11serving() {
        shop();
        x(SPAWN, "tick 60");
        Mob m = queue().get(0);
        FoodEntry o = data(m).order;
        String it = "interact " + m.getId();
        // Serves the wrong dish: apple if bread was ordered, bread otherwise. The refused item
        // stays in hand.
        has(x("craft minecraft:" + (o.item().getPath().equals("bread") ? "apple" : "bread"), it),
                "[actionbar] That's not what I ordered! I want " + o.rawName() + ".");
        assertEquals(1, hand());
        // Crafting two and serving one leaves one in hand and adds exactly the order's XP.
        has(x("craft " + o.item() + " 2", it), "[actionbar] Served " + o.rawName() + " (+" + o.xp() + " XP), paid ", " - great tip!");
        assertEquals(List.of(1, o.xp(), true), List.of(hand(), board().getXp(), data(m).leaving));
        assertTrue(board().daySummary().startsWith("1 served"));
    }

    @Test void j12freshnessStamp() {
        // Tick 7 sets the server tick count, and changing the day time afterwards leaves the stamp
        // at 7. cooked_at therefore follows the tick counter, not the day time.
        assertEquals(2, count(x("tick 7", "time 5000", "craft minecraft:bread", "smelt minecraft:cooked_beef"), "{orderup:cooked_at=7}"));
        // A shift-click moves the output into the inventory before the slot's take hook runs.
        has(x("craft minecraft:cookie 2 shift", "smelt minecraft:baked_potato 1 shift"),
                "2 minecraft:cookie (Cookie) {orderup:cooked_at=7}", "1 minecraft:baked_potato (Baked Potato) {orderup:cooked_at=7}");
    }

    @Test void j13levelsAndPlaques() {
        shop();
        // 99 XP stays at level 1. Adding 150 makes 249, of which 100 buys level 2, leaving 149.
        x("/orderup debug addxp 99");
        assertEquals(1, board().getRestaurantLevel());
        String out = x("/orderup debug addxp 150", "/orderup menu list", "use 3 64 3", "inventory");
        assertEquals(List.of(2, 149), List.of(board().getRestaurantLevel(), board().getXp()));
        has(out, "minecraft:cookie, minecraft:cooked_chicken", "Level 1 restaurant plaque!", "Level 2 restaurant plaque!", "[inventory] 1 orderup:plaque_2");
    }

    @Test void j14plaqueBlocks() {
        // plaque_1 is two cells wide and plaque_5 is two by two. Both face north, so their right
        // side lies west, at lower x.
        x("place orderup:plaque_1 5 65 8", "place orderup:plaque_5 8 65 8");
        assertEquals("orderup:plaque_1[facing=north,part=bottom_right]", state(4, 65, 8));
        String g = "orderup:plaque_5[facing=north,part=";
        assertEquals(List.of(g + "bottom_right]", g + "top_left]", g + "top_right]"), List.of(state(7, 65, 8), state(8, 66, 8), state(7, 66, 8)));
        // Breaking one cell of the wide plaque and pushing one cell of the grand plaque must each
        // remove the whole plaque.
        has(x("break 4 65 8", "push 7 66 8"), "[piston] destroyed orderup:plaque_5");
        // i from 0 to 9 walks x 4 to 8 and y 65 to 66, covering every cell of both plaques and the
        // gap between them.
        for (int i = 0; i < 10; i++) assertEquals("minecraft:air", state(4 + i / 2, 65 + i % 2, 8));
    }

    @Test void j15menuCommands() {
        shop();
        // The tp to z 30 takes the player more than 12 blocks from the board, so the last list
        // fails.
        String out = x("/orderup menu unlock \"minecraft:cookie\"", "/orderup menu lock \"minecraft:bread\"", "/orderup menu list",
                "/orderup menu clear \"minecraft:bread\"", "/orderup menu reset", "/orderup level set 2", "suggest /orderup menu lock ",
                "tp 0.5 64 30", "/orderup menu list");
        has(out, "minecraft:cookie unlocked.", "minecraft:bread locked.", "Menu (L1): minecraft:apple, minecraft:baked_potato, minecraft:cookie\n",
                "minecraft:bread reset to level gating.", "Menu overrides cleared", "Restaurant level set to 2.", "No Menu Board within 12 blocks.");
        // Keeps only the text after the suggest tag and checks that cookie appears there, quoted,
        // among the suggestions.
        has(out.replaceAll("(?s).*\\[suggest\\]([^\n]*).*", "$1"), " \"minecraft:cookie\",");
        x("tp 0.5 64 6.5");
        // Splitting on the tag and on ", " makes index 1 the first suggestion, quotes included.
        String taken = x("suggest /orderup menu lock ").split("\\[suggest\\] |, ")[1];
        has(x("/orderup menu lock " + taken), taken.replace("\"", "") + " locked.");
        assertEquals(2, board().getRestaurantLevel());
    }

    @Test void j16debugCommands() {
        shop();
        String out = x(SPAWN, "/orderup debug info");
        Mob m = queue().get(0);
        String n = data(m).order.rawName();
        // Info prints the full board line: level, XP out of 100, open flag, today's totals, queue
        // size, and the front customer's order and temper.
        has(out, " wanting " + n + "; queue=1; board=L1",
                "level=1 xp=0/100 open=false | today: 0 served, 0 lost, 0 emeralds | queue=1 | front wants " + n + ", temper=100%");
        has(x(SERVE, "/orderup debug addxp 5"), "served front (" + n + ", paid ", "); queue=0", "+5 xp -> Level 1");
        // The board holds the served order's XP plus the 5 debug XP.
        assertEquals(data(m).order.xp() + 5, board().getXp());
    }

    @Test void j17counterRemoval() {
        shop();
        x(SPAWN, SPAWN);
        var all = queue();
        x(SERVE);
        // Breaking the counter removes every customer, including the one already served and
        // walking away.
        x("break 0 64 3");
        assertTrue(all.stream().allMatch(Mob::isRemoved));
    }

    @Test void j18boardSurvivesReload() {
        shop();
        x("/orderup level set 2", "/orderup debug addxp 20", "use 3 64 3", "click 213 150", SPAWN, SERVE,
                "/orderup menu unlock \"minecraft:mushroom_stew\"", "/orderup menu lock \"minecraft:bread\"");
        var o = board();
        // reload-world builds a new board entity from the saved data, and every listed field must
        // match the old one.
        x("reload-world");
        var b = board();
        assertNotSame(o, b);
        assertEquals(List.of(2, o.getXp(), true, o.daySummary(), o.availableDishIds()),
                List.of(b.getRestaurantLevel(), b.getXp(), b.isOpen(), b.daySummary(), b.availableDishIds()));
        // Plaques claimed before the reload stay claimed.
        assertFalse(x("use 3 64 3").contains("plaque"));
    }

    @Test void j19api() {
        var w = Game.level;
        var far = new BlockPos(100, 64, 100);
        String ck = "minecraft:cookie", br = "minecraft:bread";
        shop();
        assertSame(board(), nearestBoard(w, C, DEFAULT_RADIUS));
        assertTrue(unlockDish(w, C, ck) && isDishAvailable(w, C, ck));
        assertTrue(lockDish(w, C, br) && !isDishAvailable(w, C, br));
        assertTrue(clearDish(w, C, br) && isDishAvailable(w, C, br));
        assertTrue(resetMenu(w, C) && !isDishAvailable(w, C, ck));
        // Level 3 plus 250 XP ends at level 4 with 50, since the step from level n costs 50 times
        // n+1: 200 from 3 to 4.
        assertTrue(setLevel(w, C, 3) && addXp(w, C, 250));
        assertEquals(List.of(4, 50), List.of(board().getRestaurantLevel(), board().getXp()));
        assertNull(nearestBoard(w, far, 16));
        // No board lies within the radius of far, so every API call returns false.
        assertFalse(unlockDish(w, far, ck) || lockDish(w, far, br) || clearDish(w, far, br) || resetMenu(w, far)
                || setLevel(w, far, 2) || addXp(w, far, 5) || isDishAvailable(w, far, br));
    }
}
