package com.caldevio.haloed_blue_apple_55zkw2bc;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

import java.util.UUID;

/**
 * Loads the mod through the stand-in loader and acts in the stand-in server as the game would.
 * Each test class runs in a JVM of its own, so it loads once, as a dedicated server unless it asks for the client.
 */
public class GameTestSupport {
    protected static MinecraftServer server;
    protected static ServerLevel level;

    protected static void start(Dist dist) {
        StandInLoader.load(dist);
        server = StandInLoader.startServer();
        level = server.overworld();
    }

    protected static void startServer() {
        start(Dist.DEDICATED_SERVER);
    }

    /** A stone floor of the given radius under y, so that mobs and players stand instead of falling. */
    protected static void floor(ServerLevel in, BlockPos centre, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                in.setBlock(centre.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    protected static ServerPlayer player(ServerLevel in, String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, in, new GameProfile(UUID.randomUUID(), name), ClientInformation.createDefault());
        player.moveTo(x, y, z, 0.0F, 0.0F);
        in.addNewPlayer(player);
        return player;
    }

    protected static <T extends Entity> T spawn(ServerLevel in, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(in);
        entity.moveTo(x, y, z, 0.0F, 0.0F);
        in.addFreshEntity(entity);
        return entity;
    }

    protected static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Uses the held item as a right click would, then ticks until the use ends (eating, for food). */
    protected static void useAndHold(ServerPlayer player, InteractionHand hand, int maxTicks) {
        player.gameMode.useItem(player, player.level(), player.getItemInHand(hand), hand);
        for (int i = 0; i < maxTicks && player.isUsingItem(); i++) {
            server.tick();
        }
    }

    protected static void useOnBlock(ServerPlayer player, BlockPos pos) {
        ItemStack stack = player.getMainHandItem();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, hit);
    }

    protected static void enchant(ItemStack stack, String id, int enchantmentLevel) {
        ResourceLocation location = id.contains(":") ? ResourceLocation.parse(id)
                : ResourceLocation.fromNamespaceAndPath(CaldeVioNeo.MODID, id);
        stack.enchant(server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, location)), enchantmentLevel);
    }
}
