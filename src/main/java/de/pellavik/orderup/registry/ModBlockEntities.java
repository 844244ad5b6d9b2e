/*
 * Registers the block entity types for the order counter and the menu board, each tied to its
 * block from ModBlocks. The suppliers call ModBlocks.*.get(), so they only run once the block
 * registry has been filled.
 */
package de.pellavik.orderup.registry;

import de.pellavik.orderup.OrderUp;
import de.pellavik.orderup.block.MenuBoardBlockEntity;
import de.pellavik.orderup.block.OrderCounterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    private ModBlockEntities() {}

    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, OrderUp.MOD_ID);

    /**
     * The factory creates a new OrderCounterBlockEntity for each placed block; build(null) passes
     * no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OrderCounterBlockEntity>> ORDER_COUNTER =
            BLOCK_ENTITIES.register("order_counter", () -> BlockEntityType.Builder
                    .of(OrderCounterBlockEntity::new, ModBlocks.ORDER_COUNTER.get())
                    .build(null));

    /**
     * The menu board type is valid only on the MENU_BOARD block, so that block's entity must be of
     * this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MenuBoardBlockEntity>> MENU_BOARD =
            BLOCK_ENTITIES.register("menu_board", () -> BlockEntityType.Builder
                    .of(MenuBoardBlockEntity::new, ModBlocks.MENU_BOARD.get())
                    .build(null));

    /**
     * This must be called with the mod event bus, or neither block entity type is registered.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
