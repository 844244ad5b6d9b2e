// Stand-in for Minecraft's BlockPlaceContext: who places what where.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos pos;
    private final ItemStack stack;

    public BlockPlaceContext(Level level, Player player, BlockPos pos, ItemStack stack) {
        this.level = level;
        this.player = player;
        this.pos = pos;
        this.stack = stack;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    /**
     * Returns pos as given; Minecraft's steps off the clicked face unless that block is
     * replaceable.
     */
    public BlockPos getClickedPos() { return pos; }
    public ItemStack getItemInHand() { return stack; }

    /** The horizontal direction the player looks in. */
    public Direction getHorizontalDirection() { return player.getDirection(); }
}
