/*
 * Registers the mod's blocks, namely the order counter, the menu board and ten plaques, and gives
 * each one a plain block item. Every entry goes through the private register helper, which pairs a
 * block with its item. The public register(bus) must attach both deferred registers for any of
 * them to exist.
 */
package de.pellavik.orderup.registry;

import de.pellavik.orderup.OrderUp;
import de.pellavik.orderup.block.GrandPlaqueBlock;
import de.pellavik.orderup.block.MenuBoardBlock;
import de.pellavik.orderup.block.OrderCounterBlock;
import de.pellavik.orderup.block.WidePlaqueBlock;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    private ModBlocks() {}

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(OrderUp.MOD_ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(OrderUp.MOD_ID);

    /**
     * strength sets both hardness and blast resistance to 2.0, and noOcclusion lets the faces of
     * neighbouring blocks still render.
     */
    public static final DeferredBlock<Block> ORDER_COUNTER = register(
            "order_counter", OrderCounterBlock::new,
            BlockBehaviour.Properties.of().strength(2.0f).noOcclusion());

    public static final DeferredBlock<Block> MENU_BOARD = register(
            "menu_board", MenuBoardBlock::new,
            BlockBehaviour.Properties.of().strength(1.0f).noOcclusion());

    /** index 0..9 = level 1..10. Levels 1-4 use WidePlaqueBlock, 5-10 GrandPlaqueBlock. */
    public static final DeferredBlock<Block>[] PLAQUES = new DeferredBlock[10];

    static {
        // The loop bound comes from PLAQUES.length, so level runs from 1 to 10. Level 7, for
        // example, lands in PLAQUES[6] under the name plaque_7.
        for (int level = 1; level <= PLAQUES.length; level++) {
            Function<BlockBehaviour.Properties, Block> factory = level >= 5 ? GrandPlaqueBlock::new : WidePlaqueBlock::new;
            // PushReaction.DESTROY makes a piston break the plaque instead of moving it.
            PLAQUES[level - 1] = register("plaque_" + level, factory,
                    BlockBehaviour.Properties.of().strength(1.0f).noOcclusion()
                            .pushReaction(PushReaction.DESTROY));
        }
    }

    /**
     * Registers the block and then a simple item with the same name, so each block's item shares
     * its id.
     */
    private static DeferredBlock<Block> register(String name,
                                                 Function<BlockBehaviour.Properties, Block> factory,
                                                 BlockBehaviour.Properties settings) {
        DeferredBlock<Block> block = BLOCKS.registerBlock(name, factory, settings);
        ITEMS.registerSimpleBlockItem(name, block);
        return block;
    }

    /**
     * This must be called once with the mod event bus. Attaching only BLOCKS would leave every
     * block without its item.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
    }
}
