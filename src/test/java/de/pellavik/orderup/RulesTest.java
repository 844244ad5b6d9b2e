/*
 * Checks the rules behind the features at their boundaries, calling board methods and
 * OrderUpConfig pickers directly as well as through commands. Weighted picks are sampled thousands
 * of times with a seeded RandomSource, and their counts are compared against expected values.
 * Tests that write config files restore the defaults in a finally block.
 */
package de.pellavik.orderup;

import static de.pellavik.orderup.config.OrderUpConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import de.pellavik.orderup.config.FoodEntry;
import de.pellavik.orderup.customer.CustomerData;
import de.pellavik.orderup.registry.ModAttachments;
import java.nio.file.Files;
import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The rules the jobs rest on, at their edges. */
class RulesTest extends Base {
    static FoodEntry dish(String path) { return foods().stream().filter(f -> f.item().getPath().equals(path)).findFirst().get(); }

    static boolean on(String path) { return board().availableDishIds().contains("minecraft:" + path); }

    /**
     * Each count must lie within 150 of its expected value.
     */
    static void near(int[] got, int... want) { for (int i = 0; i < want.length; i++) assertEquals(want[i], got[i], 150, Arrays.toString(got)); }

    @Test void xpCarriesOverAndLossNeverDropsALevel() {
        var b = shop();
        // Each level step costs 50 more than the last: 100 to level 2 and 150 to level 3, so 260
        // XP ends at level 3 with 10.
        b.addXp(260);
        assertEquals(List.of(3, 10), List.of(b.getRestaurantLevel(), b.getXp()));
        // 449 more makes 459. Of that, 200 goes to level 4 and 250 to level 5, leaving 9. Losing 8
        // leaves 1, and losing 2 more stops at 0 without dropping back to level 4.
        b.addXp(449);
        b.loseXp(8);
        assertEquals(List.of(5, 1), List.of(b.getRestaurantLevel(), b.getXp()));
        b.loseXp(2);
        assertEquals(List.of(5, 0), List.of(b.getRestaurantLevel(), b.getXp()));
    }

    @Test void payIsPricePlusPatienceShareTimesVipAndRush() {
        shop();
        x(SPAWN, SPAWN, SPAWN, SPAWN);
        for (int i = 0; i < 4; i++) {
            var d = new CustomerData(C, dish("cooked_beef"), 100); // pay 4
            // Customers 0 to 2 have temper 60 and the last has 70; customers 1 and 2 are VIPs; the
            // last two are served after 11000, inside the rush. The expected pays show VIP
            // tripling 6 to 18 and the rush raising 18 to 27.
            d.temper = i < 3 ? 60 : 70;
            d.vip = i == 1 || i == 2;
            ModAttachments.set(queue().get(i), d);
        }
        String out = x(SERVE, SERVE, "time 11000", SERVE, SERVE);
        assertTrue(out.matches("(?s).*paid 6\\).*paid 18\\).*paid 27\\).*paid 11\\).*"), out);
        assertEquals("4 served, 0 lost, 62 emeralds", board().daySummary());
        int paid = 0;
        // Counts every dropped item, so the emeralds on the ground must add up to the 62 paid.
        for (var e : Game.level.getAllEntities()) if (e instanceof ItemEntity i) paid += i.getItem().getCount();
        assertEquals(62, paid);
    }

    @Test void lockBeatsLevelAndUnlockWhileClearAndResetRestoreLevelGating() {
        var b = shop();
        String ck = "minecraft:cookie", br = "minecraft:bread";
        // unlockDish returns true only when it changes something, so a second unlock of cookie
        // returns false.
        assertTrue(!on("cookie") && b.unlockDish(ck) && !b.unlockDish(ck) && on("cookie"));
        // An unlock overrides an earlier lock on the same dish.
        assertTrue(b.lockDish(br) && !on("bread") && b.unlockDish(br) && on("bread"));
        // Clearing removes the override, so cookie falls back to level gating and is unavailable
        // at level 1.
        assertTrue(b.clearDish(ck) && !b.clearDish(ck) && !on("cookie"));
        b.lockDish("minecraft:apple");
        b.unlockDish(ck);
        b.resetMenu();
        // resetMenu drops both the apple lock and the cookie unlock, leaving only the level 1
        // dishes.
        assertEquals(List.of("minecraft:apple", "minecraft:bread", "minecraft:baked_potato"), b.availableDishIds());
        // The saved tag is edited so that bread is listed as both unlocked and locked. After
        // loading, bread is unavailable, so the lock wins, and the cookie unlock made after saving
        // is gone.
        CompoundTag t = b.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        b.unlockDish(ck);
        for (String k : List.of("unlockedDishes", "lockedDishes")) {
            var l = new ListTag();
            l.add(StringTag.valueOf(br));
            t.put(k, l);
        }
        b.loadWithComponents(t, HolderLookup.Provider.EMPTY);
        assertTrue(!on("bread") && !on("cookie") && b.clearDish(br) && on("bread"));
    }

    @Test void picksFollowWeightsAndLevelFilters() throws Exception {
        var r = RandomSource.create(7);
        List<FoodEntry> pool = new ArrayList<>();
        // Weights 4, 1 and 0 over 6000 picks. The test expects about 4000, 1000 and 1000, so the
        // zero-weight entry is picked as often as the weight 1 entry.
        for (int w : new int[] {4, 1, 0}) pool.add(new FoodEntry(ResourceLocation.parse("a:w" + w), 1, 1, 1, 1, w, null, null, false, null, null));
        int[] n = new int[3];
        for (int i = 0; i < 6000; i++) n[pool.indexOf(pickFrom(pool, r))]++;
        near(n, 4000, 1000, 1000);
        assertNull(pickFrom(List.of(), r));
        // Level 0 has no dishes, so pickFood returns null.
        assertNull(pickFood(0, r));
        Set<Integer> levels = new HashSet<>();
        // At level 2, picks cover exactly the level 1 and level 2 dishes.
        for (int i = 0; i < 300; i++) levels.add(pickFood(2, r).level());
        assertEquals(Set.of(1, 2), levels);
        try {
            // The zombie needs level 5, so at level 1 only the pig (weight 3) and the cow (no
            // weight) are picked, about 3000 and 1000 of 4000.
            Files.writeString(cfg("customers.json"), "{\"customers\":[{\"mob\":\"minecraft:zombie\",\"level\":5,\"weight\":6},"
                    + "{\"mob\":\"minecraft:pig\",\"weight\":3},{\"mob\":\"minecraft:cow\"}]}");
            load();
            int[] c = new int[3];
            for (int i = 0; i < 4000; i++) c[customers().indexOf(pickCustomer(1, r))]++;
            near(c, 0, 3000, 1000);
            assertNull(pickCustomer(0, r));
        } finally {
            restore();
        }
    }

    @Test void configFallsBackToDefaultsAndDerivesPayFromXp() throws Exception {
        try {
            // Pay is derived from XP: XP 20 gives pay 5 and XP 3 gives pay 1. The cookie's null
            // level and object weight fall back to level 1 and weight 4.
            menu("{\"item\":\"minecraft:bread\",\"xp\":20},{\"item\":\"minecraft:cookie\",\"xp\":3,\"level\":null,\"weight\":{}},"
                    + "{\"label\":\"no item\"},{\"item\":\"minecraft:apple\"}");
            var f = foods();
            var c = f.get(1);
            assertEquals(List.of(8, 5, 1, 5, 1), List.of(f.size(), f.get(0).pay(), c.pay(), f.get(2).xp(), f.get(2).pay()));
            assertEquals(List.of(1, 90, 4, false), List.of(c.level(), c.patience(), c.weight(), c.freshExempt()));
        } finally {
            restore();
        }
    }

    @Test void openingHoursAndRushWindowEdges() {
        var b = shop();
        var w = Game.level;
        w.setDayTime(14000);
        // At 14000, opening is refused as too late.
        assertEquals("too late", b.toggleOpen(w));
        // Opening at 10998: the first tick reaches 10999 with no rush, and the second reaches
        // 11000 and announces it once.
        w.setDayTime(10998);
        assertEquals("open", b.toggleOpen(w));
        assertEquals(0, count(x("tick"), "Rush hour!"));
        assertEquals(1, count(x("tick"), "Rush hour!"));
        // Reloading the world after the rush was announced does not announce it again.
        assertEquals(0, count(x("reload-world", "tick 5"), "Rush hour!"));
        b = board();
        // Closing and reopening during the rush announces it again.
        b.toggleOpen(w);
        b.toggleOpen(w);
        assertEquals(1, count(x("tick 5"), "Rush hour!"));
        // Reopening at 13499 announces nothing over the next 5 ticks.
        w.setDayTime(13499);
        b.toggleOpen(w);
        b.toggleOpen(w);
        assertEquals(0, count(x("tick 5"), "Rush hour!"));
    }

    @Test void staleDishesAreRefusedAndExemptOnesNeedNoStamp() {
        shop();
        x("tick 4", "craft minecraft:bread 2", "tick", SPAWN, SPAWN);
        List<Mob> q = queue();
        var d = new CustomerData(C, dish("bread"), 1800);
        d.orderTick = data(q.get(0)).orderTick;
        ModAttachments.set(q.get(0), d);
        ModAttachments.set(q.get(1), new CustomerData(C, dish("apple"), 1200));
        String it = "interact " + q.get(0).getId(), stale = "[actionbar] This Bread is stale! Make it fresh.";
        has(x(it), stale);
        assertEquals(2, hand());
        // Bread from give carries no freshness stamp and is refused in the same way.
        has(x("give minecraft:bread", it), stale);
        has(x("craft minecraft:bread", it), "[actionbar] Served Bread");
        // Apple is served straight from give, because an exempt dish needs no stamp.
        has(x("give minecraft:apple", "interact " + q.get(1).getId()), "[actionbar] Served Apple");
    }

    @Test void plaquesAreClaimedOnceAndCappedAtTen() {
        x("place orderup:menu_board 3 64 3", "/orderup level set 12");
        String out = x("use 3 64 3");
        // Level 12 still yields only ten plaques.
        assertEquals(10, count(out, "restaurant plaque!"));
        // Later uses hand out nothing, even after more XP or after lowering the level.
        assertFalse(x("use 3 64 3", "/orderup debug addxp 650", "use 3 64 3", "/orderup level set 2", "use 3 64 3").contains("plaque!"));
        assertEquals(10, count(x("inventory"), "orderup:plaque_"));
    }

    @Test void queueHoldsFourAndImpatientCustomersLeave() {
        shop();
        String out = x(SPAWN, SPAWN, SPAWN, SPAWN, SPAWN);
        // Only four customers fit in the queue, so the fifth spawn fails.
        assertEquals(4, count(out, "[Order Up!] spawned "));
        has(out, "spawn FAILED: queue is full (4)");
        Mob m = queue().get(0);
        data(m).temper = 1;
        x("tick");
        assertTrue(data(m).angry && data(m).leaving && queue().size() == 3);
        // The angry customer leaves the queue at once and is removed within 301 ticks, counted as
        // lost.
        x("tick 301");
        assertTrue(m.isRemoved() && board().daySummary().startsWith("0 served, 1 lost"));
    }

    @Test void commandArgumentErrors() {
        shop();
        // An unquoted id fails to parse, and 0 is below the minimum of 1 for both level and XP.
        // None of these commands change the board.
        String out = x("/orderup menu lock minecraft:bread", "/orderup level set 0", "/orderup debug addxp 0");
        has(out, "Expected whitespace to end one argument");
        assertEquals(2, count(out, "Integer must not be less than 1, found 0"));
        assertEquals(List.of(1, 0, true), List.of(board().getRestaurantLevel(), board().getXp(), on("bread")));
        assertTrue(x("/orderup menu lock \"minecraft:bread\"").contains("minecraft:bread locked.") && !on("bread"));
    }
}
