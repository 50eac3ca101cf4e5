package com.caldevio.haloed_blue_apple_55zkw2bc.block;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.altar.DivineAltarRitualType;
import com.caldevio.haloed_blue_apple_55zkw2bc.blockentity.DivineAltarBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class DivineAltarBlock extends BaseEntityBlock {
    public static final MapCodec<DivineAltarBlock> CODEC = simpleCodec(DivineAltarBlock::new);

    /**
     * Must match the altar's revive radius, so the totem is only taken when the ritual will find
     * someone to revive.
     */
    private static final double REVIVE_RADIUS = 16.0D;

    public DivineAltarBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DivineAltarBlockEntity(pos, state);
    }

    /**
     * The server ticker runs the rituals; the client ticker only draws their particles and camera
     * shake.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        return createTickerHelper(
                blockEntityType,
                CaldeVioNeo.DIVINE_ALTAR_BLOCK_ENTITY.get(),
                level.isClientSide ? DivineAltarBlockEntity::clientTick : DivineAltarBlockEntity::serverTick
        );
    }

    /**
     * BaseEntityBlock renders nothing by default, so the block model is asked for here.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Removing or replacing the altar ends a running ritual before its block entity goes, as
     * breaking the support block does.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof DivineAltarBlockEntity altar
                && altar.isRitualActive()) {
            altar.cancelRitual();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * The held item picks the ritual. Other items fall through to the normal interaction. A ritual
     * item is always handled here, so it is never placed or used against the altar; it is used up
     * (outside creative) only when its ritual actually starts.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        DivineAltarRitualType type = ritualFor(stack);
        if (type == DivineAltarRitualType.NONE) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }

        if (!level.getBlockState(pos.below()).is(CaldeVioNeo.ALTAR_SUPPORT_BLOCK.get())
                || !(level.getBlockEntity(pos) instanceof DivineAltarBlockEntity altar)
                || altar.isRitualActive()) {
            return ItemInteractionResult.CONSUME;
        }
        // A revival with nobody to revive would only waste the totem.
        if (type == DivineAltarRitualType.HARDCORE_REVIVE && !altar.hasSpectatorPlayersInRange(REVIVE_RADIUS)) {
            return ItemInteractionResult.CONSUME;
        }

        if (!altar.startRitual(type, stack)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        return ItemInteractionResult.SUCCESS;
    }

    private static DivineAltarRitualType ritualFor(ItemStack stack) {
        if (stack.is(Items.ANVIL)) return DivineAltarRitualType.DIVINE_ANVIL;
        if (stack.is(Items.ENCHANTING_TABLE)) return DivineAltarRitualType.DIVINE_ENCHANTING_TABLE;
        if (stack.is(Items.TOTEM_OF_UNDYING)) return DivineAltarRitualType.HARDCORE_REVIVE;
        if (stack.is(Items.ENCHANTED_GOLDEN_APPLE)) return DivineAltarRitualType.APPLE_OF_DEITY;
        if (stack.is(Items.NETHERITE_SWORD)) return DivineAltarRitualType.SACRED_SWORD;
        if (stack.is(CaldeVioNeo.HALOED_BLUE_APPLE.get())) return DivineAltarRitualType.DIVINE_AVATAR;
        return DivineAltarRitualType.NONE;
    }
}
