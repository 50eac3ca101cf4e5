// Stand-in for Minecraft 1.21.1 (not the game's code): a block type with its default state and drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;

    private final Holder.Reference<Block> builtInRegistryHolder = Holder.Reference.createIntrinsic(this);
    private final BlockState defaultState;
    /** Set by Blocks for vanilla blocks that drop another item (coal ore: coal); null drops the block's item. */
    Supplier<? extends ItemLike> drop;

    public Block(Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return null;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    /** The block's item (from BlockItem registration), or air. */
    @Override
    public Item asItem() {
        Item item = Item.BY_BLOCK.get(this);
        return item != null ? item : Items.AIR;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    /** The plain drops: one of the block's item (or its set drop); nothing for blocks without an item. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity breaker, ItemStack tool) {
        Block block = state.getBlock();
        ItemStack stack = new ItemStack(block.drop != null ? block.drop.get() : block);
        return stack.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(stack));
    }

    /**
     * Server only: the drops become item entities at the block centre, gathered into BlockDropsEvent;
     * unless it is cancelled, the ones left in its list are spawned.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                     @Nullable Entity breaker, ItemStack tool) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : getDrops(state, serverLevel, pos, blockEntity, breaker, tool)) {
            ItemEntity entity = new ItemEntity(serverLevel, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack);
            entity.setDefaultPickUpDelay();
            drops.add(entity);
        }
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(
                new BlockDropsEvent(serverLevel, pos, state, blockEntity, drops, breaker, tool));
        if (!event.isCanceled()) {
            for (ItemEntity entity : event.getDrops()) {
                serverLevel.addFreshEntity(entity);
            }
        }
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
