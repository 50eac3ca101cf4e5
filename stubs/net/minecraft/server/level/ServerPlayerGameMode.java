// Stand-in for Minecraft 1.21.1 (not the game's code): a server player's game mode and its block and item actions.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    /** False when already in that mode; otherwise the abilities follow the new mode. */
    protected boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) {
            return false;
        }
        gameModeForPlayer = gameType;
        gameType.updatePlayerAbilities(player.getAbilities());
        return true;
    }

    /** Left click (PlayerInteractEvent.LeftClickBlock, cancel = nothing), then the block is removed and, outside creative, drops with the main-hand tool. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // The game posts LeftClickBlock when the break starts, not here, and its break also posts
        // a block break event, damages the tool and lets the block react; none of that happens in
        // this stub.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP)).isCanceled()
                || state.isAir() || !player.getAbilities().mayBuild) {
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!level.removeBlock(pos, false)) {
            return false;
        }
        if (!player.isCreative()) {
            Block.dropResources(state, level, pos, blockEntity, player, player.getMainHandItem());
        }
        return true;
    }

    /** PlayerInteractEvent.RightClickItem (cancelled: its result), the cooldown check, then Item.use; the result goes in the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // The spectator check runs before the event here, as in the game, but this stub checks the
        // cooldown after the event, where the game checks it before.
        if (gameModeForPlayer == GameType.SPECTATOR) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        if (player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack || result.getObject().isEmpty()) {
            // Unlike the game, which restores a creative player's stack count after use, the count
            // is left as the use made it.
            player.setItemInHand(hand, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
        }
        return result.getResult();
    }

    /** PlayerInteractEvent.RightClickBlock (cancelled: its result), the block's useItemOn / useWithoutItem, then the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        // A spectator gets PASS here, while the game opens the block's menu, if it has one, for a
        // spectator.
        if (gameModeForPlayer == GameType.SPECTATOR) {
            return InteractionResult.PASS;
        }
        BlockState state = level.getBlockState(pos);
        boolean bypassBlock = player.isShiftKeyDown() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!bypassBlock) {
            // The event's useBlock and useItem settings are not read, unlike NeoForge, which can
            // deny either step through them.
            ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.consumesAction()) {
                return itemResult.result();
            }
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult blockResult = state.useWithoutItem(level, player, hit);
                if (blockResult.consumesAction()) {
                    return blockResult;
                }
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        return stack.useOn(new UseOnContext(player, hand, hit));
    }
}
