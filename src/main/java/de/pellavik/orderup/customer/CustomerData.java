package de.pellavik.orderup.customer;

import de.pellavik.orderup.config.FoodEntry;

import net.minecraft.core.BlockPos;

/**
 * Server-side state for a live customer, stored on the mob as an attachment.
 */
public final class CustomerData {
    /** The order counter that owns this customer and the food item being waited on. */
    public final BlockPos counter;
    /**
     * The order is fixed for the customer's lifetime.
     */
    public final FoodEntry order;

    /** Patience remaining and its maximum. */
    public int temper;
    public final int maxTemper;

    /** World tick at which the order was placed (for freshness). */
    public int orderTick = 0;

    /** True for VIP customers. */
    public boolean vip = false;
    /** True once the customer has turned angry. */
    public boolean angry = false;
    /** True once the customer is leaving; such customers can no longer be served. */
    public boolean leaving = false;
    /** Spot the leaving customer heads for, or null. */
    public BlockPos leaveTarget = null;
    /** Ticks spent leaving. */
    public int leaveTicks = 0;

    /** Last shown patience bar count, or -1 to force a refresh. */
    public int lastBars = -1;
    /** True once the bell has been rung for this customer. */
    public boolean rangBell = false;

    public CustomerData(BlockPos counter, FoodEntry order, int maxTemper) {
        this.counter = counter;
        this.order = order;
        this.maxTemper = maxTemper;
        // Customers start at full patience.
        this.temper = maxTemper;
    }

    /**
     * The result is clamped at 0 once temper goes negative, and a non-positive maximum returns 0
     * instead of dividing by zero. Example: 45 of 90 gives 0.5.
     */
    public float temperFraction() {
        return maxTemper <= 0 ? 0f : Math.max(0f, (float) temper / maxTemper);
    }
}
