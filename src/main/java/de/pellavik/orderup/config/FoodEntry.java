package de.pellavik.orderup.config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * A dish the counter accepts.
 *
 * @param item the serving item
 * @param level minimum cook level to be offered
 * @param xp XP awarded when served
 * @param pay emeralds paid when served
 * @param patience customer patience for this dish
 * @param weight relative selection weight (>=1)
 * @param label English display name (null = derive from item)
 * @param labelKey optional translation key; wins over label. May be null.
 * @param freshExempt if true, no {@code orderup:cooked_at} stamp is required
 * @param effect optional {@link net.minecraft.world.effect.MobEffect} id, or null
 * @param hint optional one-line hint. May be null.
 */
public record FoodEntry(ResourceLocation item, int level, int xp, int pay, int patience, int weight,
                        String label, String labelKey, boolean freshExempt, ResourceLocation effect, String hint) {

    public boolean hasEffect() {
        return effect != null;
    }

    /**
     * Best display name for UI: a client-translatable key wins over the English {@code label};
     * falls back to the item's own translated name, then to a prettified id path.
     */
    public MutableComponent displayName() {
        // A blank labelKey or label counts as absent, so the next fallback is used.
        if (labelKey != null && !labelKey.isBlank()) return Component.translatable(labelKey);
        if (label != null && !label.isBlank()) return Component.literal(label);
        // An item id with no registry entry does not fail; it falls through to the prettified id
        // path.
        Item resolved = BuiltInRegistries.ITEM.getOptional(item).orElse(null);
        if (resolved != null) return Component.translatable(resolved.getDescriptionId());
        return Component.literal(prettify());
    }

    /** The display name as a plain string. */
    public String rawName() {
        return displayName().getString();
    }

    /**
     * Only the first character is upper-cased and underscores become spaces, e.g. path
     * "pumpkin_soup" gives "Pumpkin soup". An empty path is returned unchanged.
     */
    private String prettify() {
        String path = item.getPath();
        return path.isEmpty() ? path : Character.toUpperCase(path.charAt(0)) + path.substring(1).replace('_', ' ');
    }
}
