package de.pellavik.orderup.network;

import de.pellavik.orderup.OrderUp;
import de.pellavik.orderup.client.screen.MenuBoardScreen;

import net.minecraft.client.Minecraft;

/** Client-side handling of received payloads. */
public final class ClientPayloadHandler {

    private ClientPayloadHandler() {}

    /** Opens the menu board screen for the received payload. */
    public static void openMenu(MenuPayload payload) {
        // Uses client-only classes, so this may only be called on the client side.
        Minecraft.getInstance().setScreen(new MenuBoardScreen(payload));
        OrderUp.LOGGER.debug("[Order Up!] Opened menu board screen");
    }
}
