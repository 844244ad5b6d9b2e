/*
 * Defines the menu board block, which owns a MenuBoardBlockEntity and passes placement, ticking
 * and right-click use to it. Placement asks MenuBoardBlockEntity.findNearest for another board
 * within MIN_RESTAURANT_DISTANCE and cancels itself if one is found. On the server, using the
 * block first lets the board hand out earned plaques. It then sends the player a MenuPayload built
 * from the board's level, XP, open flag, counter check and available dish ids. The ticker is
 * installed only on the server and only for the MENU_BOARD entity type.
 */
package de.pellavik.orderup.block;

import com.mojang.serialization.MapCodec;

import de.pellavik.orderup.network.MenuPayload;
import de.pellavik.orderup.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The restaurant itself: right-clicked, it hands over earned plaques and
 * opens the Menu Board screen.
 */
public class MenuBoardBlock extends Block implements EntityBlock {
    public static final MapCodec<MenuBoardBlock> CODEC = simpleCodec(MenuBoardBlock::new);

    public MenuBoardBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /** One restaurant per area: refused within MIN_RESTAURANT_DISTANCE of another board. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement. In JobsTest j05, a second board 32 blocks away on
        // z is refused and one 33 blocks away is allowed.
        return MenuBoardBlockEntity.findNearest(context.getLevel(), context.getClickedPos(),
                MenuBoardBlockEntity.MIN_RESTAURANT_DISTANCE) == null ? defaultBlockState() : null;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MenuBoardBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients and other entity types get no ticker. The type check is what lets the lambda
        // cast the entity to MenuBoardBlockEntity.
        return level.isClientSide || type != ModBlockEntities.MENU_BOARD.get() ? null
                : (world, pos, blockState, be) -> MenuBoardBlockEntity.serverTick(world, pos, blockState, (MenuBoardBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Nothing happens on the client, for a player that is not a ServerPlayer, or when the
        // entity at pos is missing or of another kind. The method still returns SUCCESS in each of
        // these cases.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof MenuBoardBlockEntity board) {
            // Plaques are handed out before the screen data is sent. j13 shows the level 1 and
            // level 2 plaque messages and the plaque item all arriving from one use.
            board.claimPlaques(serverPlayer);
            // Built as the toggle handler in OrderUp builds it.
            PacketDistributor.sendToPlayer(serverPlayer,
                    new MenuPayload(board.getRestaurantLevel(), board.getXp(), board.isOpen(),
                            board.hasCounterNearby(level), board.availableDishIds()));
        }
        // SUCCESS is returned on both sides, so the client also treats the click as handled.
        return InteractionResult.SUCCESS;
    }
}
