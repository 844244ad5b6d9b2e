/*
 * Wires the mod into the NeoForge lifecycle. The constructor fills the deferred registries for
 * blocks, block entities, components and attachments, loads the config, and hooks listeners onto
 * the mod bus and the game bus. Two network payloads are registered. The server sends the menu
 * state to the client, which opens the menu screen. The client asks the server to toggle the
 * nearest board open or closed, and the server answers with a fresh menu payload. Restaurant state
 * itself stays on the board block entity.
 */
package de.pellavik.orderup;

import de.pellavik.orderup.block.MenuBoardBlockEntity;
import de.pellavik.orderup.command.ModCommands;
import de.pellavik.orderup.config.OrderUpConfig;
import de.pellavik.orderup.customer.ServingHandler;
import de.pellavik.orderup.network.ClientPayloadHandler;
import de.pellavik.orderup.network.MenuPayload;
import de.pellavik.orderup.network.ToggleOpenPayload;
import de.pellavik.orderup.registry.ModAttachments;
import de.pellavik.orderup.registry.ModBlockEntities;
import de.pellavik.orderup.registry.ModBlocks;
import de.pellavik.orderup.registry.ModComponents;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Order Up! entry point. Restaurant state (level, XP, open/closed, unlocked
 * dishes) lives on the menu board block entity; the client only receives
 * the menu payload to show it.
 */
@Mod("orderup")
public class OrderUp {
    public static final String MOD_ID = "orderup";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Builds a resource location in this mod's namespace, so id("menu_board") gives
     * "orderup:menu_board".
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public OrderUp(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModComponents.register(modEventBus);
        ModAttachments.register(modEventBus);
        OrderUpConfig.load();

        // Payload and creative-tab events fire on the mod bus, so these listeners go here, not on
        // NeoForge.EVENT_BUS.
        modEventBus.addListener(this::registerPayloads);
        modEventBus.addListener(this::addCreative);

        NeoForge.EVENT_BUS.addListener(ModCommands::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(ServingHandler::onEntityInteract);

        LOGGER.info("[Order Up!] Common init complete");
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The argument is the protocol version for every payload registered through this
        // registrar.
        PayloadRegistrar registrar = event.registrar("1");
        // The client handler runs through enqueueWork so that opening the screen happens on the
        // main client thread and not on the network thread.
        registrar.playToClient(MenuPayload.ID, MenuPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientPayloadHandler.openMenu(payload)));
        registrar.playToServer(ToggleOpenPayload.ID, ToggleOpenPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // The handler does nothing unless the sender is a server player in a server
                    // level.
                    if (context.player() instanceof ServerPlayer player && player.level() instanceof ServerLevel world) {
                        // This searches only 8 blocks around the player's block position, half the
                        // radius OrderUpAPI uses.
                        MenuBoardBlockEntity board = MenuBoardBlockEntity.findNearest(world, player.blockPosition(), 8);
                        if (board != null) {
                            board.toggleOpen(world);
                            // The toggleOpen result string ("no counter", "too late", ...) is not
                            // sent back. The client only sees the refreshed open flag and counter
                            // check, together with level, XP and the available dish ids.
                            PacketDistributor.sendToPlayer(player,
                                    new MenuPayload(board.getRestaurantLevel(), board.getXp(), board.isOpen(),
                                            board.hasCounterNearby(world), board.availableDishIds()));
                        }
                    }
                }));
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The mod's blocks are added only to the vanilla Functional Blocks tab.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModBlocks.ORDER_COUNTER);
            event.accept(ModBlocks.MENU_BOARD);
            // Plaques are added in array order, which is also the order claimPlaques indexes them
            // by level.
            for (DeferredBlock<Block> plaque : ModBlocks.PLAQUES) {
                event.accept(plaque);
            }
        }
    }
}
