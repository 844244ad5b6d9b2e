/*
 * Defines the order counter, a horizontally facing block whose block entity is ticked on the
 * server. Placement sets FACING to the opposite of the placer's horizontal look direction, so the
 * counter faces back toward the player. FACING is added in createBlockStateDefinition, which the
 * Block constructor runs before this constructor's registerDefaultState can set it. Ticking goes
 * to OrderCounterBlockEntity.serverTick for the ORDER_COUNTER entity type only.
 */
package de.pellavik.orderup.block;

import com.mojang.serialization.MapCodec;

import de.pellavik.orderup.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * The serving point. It faces the player who places it, so customers queue
 * between the counter and that player.
 */
public class OrderCounterBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final MapCodec<OrderCounterBlock> CODEC = simpleCodec(OrderCounterBlock::new);

    public OrderCounterBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // NORTH is only the default for states not made through placement; getStateForPlacement
        // replaces it.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // For example, a player looking south gets a counter facing NORTH. In the tests, a counter
        // at z 3 facing north has its queue at z 2.5 and then 1.5.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OrderCounterBlockEntity(pos, state);
    }

    /** Ticks only on the server. */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The type check lets the lambda cast the entity to OrderCounterBlockEntity. Clients and
        // other entity types get null and so never tick.
        return level.isClientSide || type != ModBlockEntities.ORDER_COUNTER.get() ? null
                : (world, pos, blockState, be) -> OrderCounterBlockEntity.serverTick(world, pos, blockState, (OrderCounterBlockEntity) be);
    }
}
