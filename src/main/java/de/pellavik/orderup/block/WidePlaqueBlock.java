/*
 * Supplies the parent plaque class with this variant's codec, its part property limited to two
 * bottom cells, and a flag marking it as not tall.
 */
package de.pellavik.orderup.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A plaque two cells wide and one cell high, made of a bottom-left and a
 * bottom-right part.
 */
public class WidePlaqueBlock extends PlaqueBlock {
    public static final MapCodec<WidePlaqueBlock> CODEC = simpleCodec(WidePlaqueBlock::new);
    /**
     * Listing just these two values limits the property to them, whatever other parts the enum
     * holds.
     */
    public static final EnumProperty<PlaquePart> PART =
            EnumProperty.create("part", PlaquePart.class, PlaquePart.BOTTOM_LEFT, PlaquePart.BOTTOM_RIGHT);

    public WidePlaqueBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected EnumProperty<PlaquePart> partProperty() { return PART; }

    /**
     * Returning false matches the one-cell-high shape, since PART holds only bottom parts.
     */
    @Override
    protected boolean isTall() { return false; }
}
