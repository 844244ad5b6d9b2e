package de.pellavik.orderup.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Tall plaque award. Shared geometry and behaviour live in
 * {@link PlaqueBlock}; this subclass only supplies its own {@code part}
 * property and marks itself as tall.
 */
public class GrandPlaqueBlock extends PlaqueBlock {
    /**
     * Codec recreates the block from its properties alone, matching the single-argument
     * constructor.
     */
    public static final MapCodec<GrandPlaqueBlock> CODEC = simpleCodec(GrandPlaqueBlock::new);
    /**
     * Each plaque subclass exposes its own property instance, named "part", through
     * partProperty().
     */
    public static final EnumProperty<PlaquePart> PART = EnumProperty.create("part", PlaquePart.class);

    public GrandPlaqueBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected EnumProperty<PlaquePart> partProperty() {
        return PART;
    }

    /**
     * Hook read by PlaqueBlock; this class only answers true.
     */
    @Override
    protected boolean isTall() {
        return true;
    }
}
