package de.pellavik.orderup.block;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * The cells of a plaque, as seen by someone facing it. Wide plaques use the
 * two bottom cells, grand plaques all four.
 */
public enum PlaquePart implements StringRepresentable {
    BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT, TOP_RIGHT;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
