package de.pellavik.orderup.config;

import net.minecraft.resources.ResourceLocation;

/**
 * An entity type that can queue as a customer.
 *
 * @param mob the entity type id
 * @param level the minimum cook level for the mob to show up
 * @param weight relative selection weight (>=1)
 */
public record CustomerEntry(ResourceLocation mob, int level, int weight) {
}
