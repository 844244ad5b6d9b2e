// Stand-in for Minecraft's GuiGraphics: paints rectangles, text and item boxes into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Each run of the text in its own colour, or in the given one; returns the end x. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        int[] cx = {x};
        java.util.function.BiConsumer<String, Integer> run = (s, rgb) -> {
            g.setColor(new Color(rgb, true));
            for (int i = 0; i < s.length(); i++) {
                g.drawString(String.valueOf(s.charAt(i)), cx[0], y + 8);
                cx[0] += Font.CHAR_WIDTH;
            }
        };
        if (text instanceof MutableComponent m) m.visit((s, c) -> run.accept(s, c == null ? color : 0xFF000000 | c.getColor()), null);
        else run.accept(text.getString(), color);
        return cx[0];
    }

    /** An item is drawn as a 16x16 box coloured from its id, with its first letter. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        fill(x, y, x + 16, y + 16, 0xFF000000 | (id.hashCode() & 0x7F7F7F) | 0x404040);
        g.setColor(Color.WHITE);
        String path = id.substring(id.indexOf(':') + 1);
        g.drawString(path.substring(0, 1).toUpperCase(), x + 5, y + 12);
    }
}
