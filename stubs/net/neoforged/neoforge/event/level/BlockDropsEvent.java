// Stand-in for NeoForge 21.1 (not NeoForge's code): a broken block's drops, as item entities, before they spawn.
package net.neoforged.neoforge.event.level;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BlockDropsEvent extends Event implements ICancellableEvent {
    private final ServerLevel level;
    private final BlockPos pos;
    private final BlockState state;
    private final List<ItemEntity> drops;
    private final ItemStack tool;

    /**
     * The block entity and breaker are ignored in this stub, while NeoForge's event keeps them for
     * getBlockEntity and getBreaker.
     */
    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity,
                           List<ItemEntity> drops, @Nullable Entity breaker, ItemStack tool) {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.drops = drops;
        this.tool = tool;
    }

    public ServerLevel getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    /** Mutable: listeners may add, remove or change the drops. */
    public List<ItemEntity> getDrops() { return drops; }
    public ItemStack getTool() { return tool; }
}
