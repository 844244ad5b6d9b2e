/*
 * Draws a Menu Board panel from one MenuPayload snapshot: the restaurant level and open state, an
 * xp bar toward the next level, a grid of the configured dishes with unavailable ones dimmed, and
 * an Open/Close button. render recomputes the whole layout every frame from the dish count and the
 * screen size, and stores the button rectangle in fields that mouseClicked then reads, so a click
 * hits where the last frame drew the button. A left click there sends a ToggleOpenPayload to the
 * server when the board has a counter. The screen never alters its payload.
 */
package de.pellavik.orderup.client.screen;

import de.pellavik.orderup.block.MenuBoardBlockEntity;
import de.pellavik.orderup.config.FoodEntry;
import de.pellavik.orderup.config.OrderUpConfig;
import de.pellavik.orderup.network.MenuPayload;
import de.pellavik.orderup.network.ToggleOpenPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client screen for a Menu Board. Shows level/xp, the menu, and Open/Close. */
public class MenuBoardScreen extends Screen {

    private static final int PANEL_W = 244;
    private static final int GRID_TOP = 58;
    private static final int CELL = 18;
    private static final int PER_ROW = 12;

    private final MenuPayload data;
    /**
     * Button rectangle written by render and read by mouseClicked; it stays all zero until the
     * first frame is drawn.
     */
    private int btnX, btnY, btnW, btnH;

    public MenuBoardScreen(MenuPayload data) {
        super(Component.translatable("orderup.menu.title"));
        this.data = data;
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        super.render(ctx, mouseX, mouseY, delta);
        List<FoodEntry> foods = OrderUpConfig.foods();
        // Ceiling division kept to at least one row. For example, 13 dishes at 12 per row give (13
        // + 11) / 12 = 2 rows, and an empty dish list still reserves one row of height.
        int rows = Math.max(1, (foods.size() + PER_ROW - 1) / PER_ROW);
        int gridH = rows * CELL;
        // The 64 pixels below the grid hold the button, the hover info line and the two footer
        // lines.
        int panelH = GRID_TOP + gridH + 64;
        int px = (this.width - PANEL_W) / 2;
        int py = (this.height - panelH) / 2;

        // panel
        ctx.fill(px - 2, py - 2, px + PANEL_W + 2, py + panelH + 2, 0xFF5A4228);
        ctx.fill(px, py, px + PANEL_W, py + panelH, 0xF01A1A22);

        ctx.drawString(this.font, this.title, px + 8, py + 8, 0xFFFFD27F, false);

        Component status = data.open()
                ? Component.translatable("orderup.menu.open").withStyle(ChatFormatting.GREEN)
                : Component.translatable("orderup.menu.closed").withStyle(ChatFormatting.RED);
        ctx.drawString(this.font, Component.translatable("orderup.menu.level", data.level()).append(status),
                px + 8, py + 22, 0xFFFFFFFF, false);

        // xp progress bar
        int needed = MenuBoardBlockEntity.xpForNextLevel(data.level());
        int barX = px + 8, barY = py + 34, barW = PANEL_W - 16, barH = 6;
        ctx.fill(barX, barY, barX + barW, barY + barH, 0xFF333333);
        // The fraction is capped at 1 so surplus xp cannot draw past the bar. For example, 30 of
        // 120 xp on the 228-pixel bar fills 57 pixels. When needed is 0 or less, the bar stays
        // empty and no division happens.
        int filled = needed > 0 ? (int) (barW * Math.min(1f, data.xp() / (float) needed)) : 0;
        ctx.fill(barX, barY, barX + filled, barY + barH, 0xFF55DD55);
        ctx.drawString(this.font, Component.translatable("orderup.menu.xp", data.xp(), needed),
                barX, barY + 10, 0xFFAAAAAA, false);

        // menu grid
        int gx = px + 8, gy = py + GRID_TOP;
        FoodEntry hovered = null;
        for (int i = 0; i < foods.size(); i++) {
            FoodEntry f = foods.get(i);
            // Index to grid cell: i = 13 lands in column 1 of row 1.
            int ix = gx + (i % PER_ROW) * CELL;
            int iy = gy + (i / PER_ROW) * CELL;
            // An id missing from the item registry renders as air, which leaves the cell blank.
            ctx.renderItem(new ItemStack(BuiltInRegistries.ITEM.getOptional(f.item()).orElse(Items.AIR)), ix, iy);
            // Availability is matched on the item id's string form against the payload's available
            // ids.
            if (!data.available().contains(f.item().toString()))
                ctx.fill(ix, iy, ix + 16, iy + 16, 0xB0000000); // dim locked dishes
            // The hover box is the 16-pixel icon, not the 18-pixel cell, so the 2-pixel gaps
            // between icons hover nothing.
            if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16) hovered = f;
        }

        // open/close button
        btnX = px + 8; btnY = gy + gridH + 6; btnW = PANEL_W - 16; btnH = 16;
        boolean hoverBtn = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH;
        int btnColor; Component btnLabel;
        // Without a counter the button is grey, has no hover colour, and mouseClicked ignores it.
        if (!data.hasCounter()) { btnColor = 0xFF555555; btnLabel = Component.translatable("orderup.menu.need_counter"); }
        else if (data.open())   { btnColor = hoverBtn ? 0xFFAA3333 : 0xFF883333; btnLabel = Component.translatable("orderup.menu.btn_close"); }
        else                    { btnColor = hoverBtn ? 0xFF33AA44 : 0xFF338833; btnLabel = Component.translatable("orderup.menu.btn_open"); }
        ctx.fill(btnX, btnY, btnX + btnW, btnY + btnH, btnColor);
        ctx.drawString(this.font, btnLabel, btnX + (btnW - this.font.width(btnLabel)) / 2, btnY + 4, 0xFFFFFFFF, false);

        // hover info / tooltip line
        int infoY = btnY + btnH + 6;
        if (hovered != null) {
            boolean unlocked = data.available().contains(hovered.item().toString());
            MutableComponent line = hovered.displayName()
                    .append(unlocked
                            ? Component.literal("  ✓")
                            : Component.translatable("orderup.menu.locked", hovered.level()))
                    .withStyle(unlocked ? ChatFormatting.GREEN : ChatFormatting.GRAY);
            ctx.drawString(this.font, line, px + 8, infoY, 0xFFFFFFFF, false);
        } else {
            ctx.drawString(this.font, Component.translatable("orderup.menu.hover_hint").withStyle(ChatFormatting.DARK_GRAY),
                    px + 8, infoY, 0xFFFFFFFF, false);
        }

        // footer lines
        ctx.drawString(this.font, Component.translatable("orderup.menu.footer1").withStyle(ChatFormatting.GRAY),
                px + 8, infoY + 12, 0xFFFFFFFF, false);
        ctx.drawString(this.font, Component.translatable("orderup.menu.footer2").withStyle(ChatFormatting.GRAY),
                px + 8, infoY + 22, 0xFFFFFFFF, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Mirrors render's button state. Only button 0, the left button, inside the rectangle from
        // the last frame toggles the board.
        if (data.hasCounter() && button == 0
                && mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH) {
            PacketDistributor.sendToServer(new ToggleOpenPayload());
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Returning false keeps the game running while the board is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
