package de.pellavik.orderup.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A plaque award hung on a wall: a thin panel facing the player who placed it,
 * spread over two cells side by side, or two by two when tall. Every cell
 * holds the block with its own part; removing any part removes the whole plaque.
 */
public abstract class PlaqueBlock extends HorizontalDirectionalBlock {
    /** One pixel thick, against the wall behind the panel. */
    private static final VoxelShape NORTH_SHAPE = box(0, 0, 15, 16, 16, 16);
    private static final VoxelShape SOUTH_SHAPE = box(0, 0, 0, 16, 16, 1);
    private static final VoxelShape WEST_SHAPE = box(15, 0, 0, 16, 16, 16);
    private static final VoxelShape EAST_SHAPE = box(0, 0, 0, 1, 16, 16);

    protected PlaqueBlock(BlockBehaviour.Properties settings) {
        super(settings);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH)
                .setValue(partProperty(), PlaquePart.BOTTOM_LEFT));
    }

    /** The part property of the subclass; it lists the parts the plaque is made of. */
    protected abstract EnumProperty<PlaquePart> partProperty();

    /** True for a plaque two cells high. */
    protected abstract boolean isTall();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, partProperty());
    }

    private PlaquePart[] parts() {
        return isTall() ? PlaquePart.values() : new PlaquePart[] {PlaquePart.BOTTOM_LEFT, PlaquePart.BOTTOM_RIGHT};
    }

    /**
     * Moves from the bottom-left cell to a part's cell (sign 1) or back (sign -1). Right is the
     * right of someone facing the plaque, so for a plaque facing north (seen looking south) it
     * lies to the west.
     */
    private static BlockPos step(BlockPos from, Direction facing, PlaquePart part, int sign) {
        boolean right = part == PlaquePart.BOTTOM_RIGHT || part == PlaquePart.TOP_RIGHT;
        boolean top = part == PlaquePart.TOP_LEFT || part == PlaquePart.TOP_RIGHT;
        return from.relative(facing.getCounterClockWise(), right ? sign : 0).offset(0, top ? sign : 0, 0);
    }

    /** Faces the player; refused unless every other cell of the plaque is free. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection().getOpposite();
        for (PlaquePart part : parts()) {
            BlockPos cell = step(context.getClickedPos(), facing, part, 1);
            if (part != PlaquePart.BOTTOM_LEFT && !context.getLevel().getBlockState(cell).isAir()) {
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(partProperty(), PlaquePart.BOTTOM_LEFT);
    }

    /** The placed block is the bottom-left part; the other cells get theirs. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        Direction facing = state.getValue(FACING);
        for (PlaquePart part : parts()) {
            if (part != PlaquePart.BOTTOM_LEFT) {
                level.setBlock(step(pos, facing, part, 1), state.setValue(partProperty(), part), 3);
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this)) {
            Direction facing = state.getValue(FACING);
            BlockPos bottomLeft = step(pos, facing, state.getValue(partProperty()), -1);
            for (PlaquePart part : parts()) {
                BlockPos cell = step(bottomLeft, facing, part, 1);
                BlockState other = level.getBlockState(cell);
                // Only this plaque's own parts go; the removed cell is already replaced.
                if (other.is(this) && other.getValue(FACING) == facing && other.getValue(partProperty()) == part) {
                    level.removeBlock(cell, false);
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH_SHAPE;
            case WEST -> WEST_SHAPE;
            case EAST -> EAST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }
}
