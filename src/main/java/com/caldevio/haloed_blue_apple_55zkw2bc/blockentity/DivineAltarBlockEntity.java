/*
 * Runs timed rituals on an altar block: startRitual stores one item from the consumed stack,
 * floats a locked copy above the altar and sets a countdown by ritual type, which serverTick
 * lowers each tick while emitting particles and sounds until completeRitual drops a result item or
 * revives nearby spectators. Boss rituals instead spawn bosses at zero, hold the countdown until
 * onRitualBossDied reports enough kills within range, then run a transform countdown; the avatar
 * ritual ends when its boss spawns. Losing the support block below cancels an active ritual. State
 * is saved to NBT and mirrored to clients, where clientTick draws rings and shakes the local
 * camera.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.blockentity;

import com.caldevio.haloed_blue_apple_55zkw2bc.CaldeVioNeo;
import com.caldevio.haloed_blue_apple_55zkw2bc.altar.DivineAltarRitualType;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DemonicFallenAngelEntity;
import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DivineAvatarEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Holds one ritual at a time: ritualType NONE means idle, and each path that finishes a ritual
 * (completeRitual, failBossRitual, cancelRitual, spawnDivineAvatar) sets it back to NONE. The
 * server changes the fields; clients receive them through getUpdateTag and read them in
 * clientTick.
 */
public class DivineAltarBlockEntity extends BlockEntity {
    /**
     * Summon or crafting countdown lengths that startRitual picks by ritual type; serverTick
     * lowers the countdown by one per call, so 100 means 100 server ticks before completion.
     */
    private static final int ANVIL_RITUAL_TIME = 100;
    private static final int ENCHANTMENT_TABLE_RITUAL_TIME = 120;
    private static final int REVIVAL_RITUAL_TIME = 220;
    private static final int APPLE_SUMMON_TIME = 220;
    /**
     * Length of the countdown that onRitualBossDied starts once the kills are confirmed;
     * serverTick also divides by it to make the transform sound's pitch rise.
     */
    private static final int APPLE_TRANSFORM_TIME = 100;
    private static final int SACRED_SWORD_SUMMON_TIME = 320;
    private static final int DIVINE_AVATAR_SUMMON_TIME = 520;
    private static final int SACRED_SWORD_TRANSFORM_TIME = 120;
    /**
     * Spectators within this many blocks of the altar's block centre are revived; the test
     * compares squared distances, so it accepts up to 256.
     */
    private static final double REVIVE_RADIUS = 16.0D;
    /**
     * Both kill radii are checked against BlockPos.distSqr between the death block and the altar
     * block, so a radius of 32 accepts squared distances up to 1024; a boss dying farther out
     * fails the ritual.
     */
    private static final double APPLE_KILL_RADIUS = 32.0D;
    private static final double SACRED_SWORD_KILL_RADIUS = 32.0D;
    /**
     * Both the number of bosses spawnSacredSwordBosses tries to create and the kill count
     * onRitualBossDied needs before the transform phase starts.
     */
    private static final int SACRED_SWORD_TARGET_KILLS = 5;

    private DivineAltarRitualType ritualType = DivineAltarRitualType.NONE;
    /**
     * Lowered by serverTick; while bosses are alive it is pinned back to 1 each tick so the ritual
     * cannot complete.
     */
    private int ritualTimeRemaining = 0;
    /**
     * Denominator for the progress fractions in the summon effects; it is read through
     * Math.max(..., 1), so a zero total never divides by zero.
     */
    private int ritualTotalTime = 0;
    /**
     * Single-item copy of the consumed stack; the display item shows it, while completeRitual
     * builds the output from the ritual type alone.
     */
    private ItemStack ritualInput = ItemStack.EMPTY;
    /**
     * UUID of the floating display ItemEntity, used to find, re-pin or discard it; null when no
     * display item is tracked.
     */
    private UUID ritualDisplayItemUuid;
    /**
     * Set only for the apple ritual's single boss; the sacred sword bosses are not tracked by UUID
     * and are counted through the ritualKind argument instead.
     */
    private UUID ritualBossUuid;
    /**
     * True from the boss spawn until the kill condition is met; while true, serverTick holds the
     * countdown, clientTick suppresses camera shake, and onRitualBossDied accepts reports.
     */
    private boolean ritualBossSpawned = false;
    /**
     * Marks the transform phase for both the apple and the sacred sword ritual.
     */
    private boolean ritualTransforming = false;
    /**
     * The kill target is 5 for the sacred sword ritual and 0 otherwise; the count rises once per
     * accepted onRitualBossDied call.
     */
    private int ritualBossKillTarget = 0;
    private int ritualBossKillCount = 0;

    /**
     * Binds this entity to the block entity type registered in CaldeVioNeo; the position and state
     * come from the placed block.
     */
    public DivineAltarBlockEntity(BlockPos pos, BlockState blockState) {
        super(CaldeVioNeo.DIVINE_ALTAR_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Marks the entity dirty so the world saves it, then sends a block update with the same old
     * and new state, which makes the server push getUpdatePacket to watching clients. Skipped
     * while level is null, before the entity is attached to a world.
     */
    private void syncToClient() {
        if (level != null) {
            setChanged();
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    /**
     * Server ticker for an active ritual. The steps run in this order: support check, display-item
     * re-pin, decrement, type-specific effects, then either boss-phase handling or completion at
     * zero. Every boss-ritual branch returns, so the completion check at the end serves only
     * non-boss rituals.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DivineAltarBlockEntity altar) {
        // Client-side levels and idle altars return here, so an idle altar costs one check per
        // tick.
        if (!(level instanceof ServerLevel serverLevel) || !altar.ritualType.isActive()) {
            return;
        }

        // The altar needs the support block directly beneath it for the whole ritual; when that
        // block is replaced, cancelRitual removes the display item and resets the state, and smoke
        // marks the failure.
        if (!level.getBlockState(pos.below()).is(CaldeVioNeo.ALTAR_SUPPORT_BLOCK.get())) {
            altar.cancelRitual();
            serverLevel.sendParticles(
                    ParticleTypes.SMOKE,
                    pos.getX() + 0.5D,
                    pos.getY() + 1.05D,
                    pos.getZ() + 0.5D,
                    28,
                    0.35D,
                    0.25D,
                    0.35D,
                    0.02D
            );
            serverLevel.sendParticles(
                    ParticleTypes.LARGE_SMOKE,
                    pos.getX() + 0.5D,
                    pos.getY() + 1.05D,
                    pos.getZ() + 0.5D,
                    12,
                    0.25D,
                    0.2D,
                    0.25D,
                    0.01D
            );
            return;
        }

        // Runs before the decrement, so the display item is re-pinned or respawned every tick,
        // including the tick that completes the ritual, where completeRitual then discards it.
        altar.keepDisplayItemLocked(serverLevel);
        // The decrement comes before all the modulo checks below, so the effect timings key off
        // the new value; a revival ritual starting at 220 fires its first 6-tick burst at 216.
        altar.ritualTimeRemaining--;

        // Revival effects: a particle burst every 6 ticks, a beacon tone every 14 and a
        // respawn-anchor charge every 40, each with a slightly randomised pitch.
        if (altar.ritualType.isRevival()) {
            if (altar.ritualTimeRemaining % 6 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.SOUL_FIRE_FLAME,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.05D,
                        pos.getZ() + 0.5D,
                        18,
                        0.35D,
                        0.35D,
                        0.35D,
                        0.01D
                );
                serverLevel.sendParticles(
                        ParticleTypes.PORTAL,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.25D,
                        pos.getZ() + 0.5D,
                        22,
                        0.45D,
                        0.55D,
                        0.45D,
                        0.04D
                );
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.35D,
                        pos.getZ() + 0.5D,
                        30,
                        0.5D,
                        0.5D,
                        0.5D,
                        0.05D
                );
            }

            if (altar.ritualTimeRemaining % 14 == 0) {
                level.playSound(
                        null,
                        pos,
                        SoundEvents.BEACON_POWER_SELECT,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.60F + level.random.nextFloat() * 0.15F
                );
            }

            if (altar.ritualTimeRemaining % 40 == 0) {
                level.playSound(
                        null,
                        pos,
                        SoundEvents.RESPAWN_ANCHOR_CHARGE,
                        SoundSource.BLOCKS,
                        1.0F,
                        0.70F + level.random.nextFloat() * 0.20F
                );
            }
        } else {
            // Every non-revival ritual, boss rituals included, gets this lighter pattern:
            // particles every 10 ticks and a beacon hum every 20.
            if (altar.ritualTimeRemaining % 10 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.0D,
                        pos.getZ() + 0.5D,
                        16,
                        0.35D,
                        0.25D,
                        0.35D,
                        0.01D
                );
                serverLevel.sendParticles(
                        ParticleTypes.PORTAL,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.1D,
                        pos.getZ() + 0.5D,
                        10,
                        0.2D,
                        0.15D,
                        0.2D,
                        0.00D
                );
            }

            if (altar.ritualTimeRemaining % 20 == 0) {
                level.playSound(
                        null,
                        pos,
                        SoundEvents.BEACON_AMBIENT,
                        SoundSource.BLOCKS,
                        0.7F,
                        0.85F + level.random.nextFloat() * 0.30F
                );
            }
        }

        // Boss rituals pass through three phases in order: the summon countdown, bosses alive
        // (ritualBossSpawned), then the transform (ritualTransforming) once onRitualBossDied
        // confirms the kills.
        if (altar.ritualType.isBossRitual()) {
            // Transform phase: the countdown set by onRitualBossDied runs down with bright effects
            // every other tick and then completes like a normal ritual.
            if (altar.ritualTransforming) {
                if (altar.ritualTimeRemaining % 2 == 0) {
                    serverLevel.sendParticles(
                            ParticleTypes.FLASH,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.20D,
                            pos.getZ() + 0.5D,
                            1,
                            0.0D,
                            0.0D,
                            0.0D,
                            0.0D
                    );
                    serverLevel.sendParticles(
                            ParticleTypes.END_ROD,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.20D,
                            pos.getZ() + 0.5D,
                            22,
                            0.28D,
                            0.60D,
                            0.28D,
                            0.06D
                    );
                    serverLevel.sendParticles(
                            ParticleTypes.ENCHANT,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.15D,
                            pos.getZ() + 0.5D,
                            26,
                            0.28D,
                            0.45D,
                            0.28D,
                            0.05D
                    );
                    serverLevel.sendParticles(
                            ParticleTypes.SOUL_FIRE_FLAME,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.25D,
                            pos.getZ() + 0.5D,
                            30,
                            0.20D,
                            0.50D,
                            0.20D,
                            0.02D
                    );
                }

                if (altar.ritualTimeRemaining % 20 == 0) {
                    // Pitch climbs as the countdown falls. For the apple, with a total of 100, 80
                    // remaining gives 1.60 - 0.8 × 0.80 = 0.96 and 20 remaining gives 1.44.
                    int totalTime = altar.ritualType.isSacredSword() ? SACRED_SWORD_TRANSFORM_TIME : APPLE_TRANSFORM_TIME;
                    level.playSound(
                            null,
                            pos,
                            SoundEvents.BEACON_POWER_SELECT,
                            SoundSource.BLOCKS,
                            1.25F,
                            1.60F - ((float) altar.ritualTimeRemaining / totalTime) * 0.80F
                    );
                }

                // completeRitual resets the type to NONE, so the sync that follows sends the
                // finished state; the return keeps the summon and waiting code below from running
                // this tick.
                if (altar.ritualTimeRemaining <= 0) {
                    altar.completeRitual(serverLevel);
                }

                altar.syncToClient();
                return;
            }

            // Summon phase: the effects grow with progress, which runs from 0 at the start to 1
            // when the countdown reaches zero.
            if (!altar.ritualBossSpawned) {
                if (altar.ritualTimeRemaining % 3 == 0) {
                    // At the halfway point, progress 0.5 gives a spread of 0.35 + 0.275 = 0.625
                    // and 28 + 12 = 40 soul-fire particles.
                    double progress = 1.0D - ((double) altar.ritualTimeRemaining / Math.max(altar.ritualTotalTime, 1));
                    double spread = 0.35D + progress * 0.55D;

                    serverLevel.sendParticles(
                            ParticleTypes.SOUL_FIRE_FLAME,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.15D,
                            pos.getZ() + 0.5D,
                            28 + (int) (progress * 24.0D),
                            spread,
                            0.55D,
                            spread,
                            0.03D + progress * 0.03D
                    );

                    serverLevel.sendParticles(
                            ParticleTypes.SMOKE,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.25D,
                            pos.getZ() + 0.5D,
                            18 + (int) (progress * 20.0D),
                            spread * 0.8D,
                            0.65D,
                            spread * 0.8D,
                            0.02D
                    );

                    serverLevel.sendParticles(
                            ParticleTypes.ENCHANT,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.35D,
                            pos.getZ() + 0.5D,
                            14 + (int) (progress * 18.0D),
                            0.35D,
                            0.55D,
                            0.35D,
                            0.05D
                    );
                }

                // Avatar summons add a widening column every 5 ticks: pulse grows from 1 to 6
                // blocks of spread, and a flash appears every 20 ticks.
                if (altar.ritualType.isAvatar() && altar.ritualTimeRemaining % 5 == 0) {
                    double progress = 1.0D - ((double) altar.ritualTimeRemaining / Math.max(altar.ritualTotalTime, 1));
                    double pulse = 1.0D + progress * 5.0D;

                    serverLevel.sendParticles(
                            ParticleTypes.END_ROD,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.80D,
                            pos.getZ() + 0.5D,
                            45 + (int) (progress * 65.0D),
                            pulse,
                            1.8D + progress * 2.2D,
                            pulse,
                            0.10D + progress * 0.18D
                    );

                    serverLevel.sendParticles(
                            ParticleTypes.REVERSE_PORTAL,
                            pos.getX() + 0.5D,
                            pos.getY() + 1.60D,
                            pos.getZ() + 0.5D,
                            55 + (int) (progress * 70.0D),
                            pulse * 0.85D,
                            1.8D,
                            pulse * 0.85D,
                            0.18D + progress * 0.25D
                    );

                    if (altar.ritualTimeRemaining % 20 == 0) {
                        serverLevel.sendParticles(
                                ParticleTypes.FLASH,
                                pos.getX() + 0.5D,
                                pos.getY() + 1.7D,
                                pos.getZ() + 0.5D,
                                1,
                                0.0D,
                                0.0D,
                                0.0D,
                                0.0D
                        );
                    }
                }

                // Every 25 ticks two tones sound, with a pitch that rises from 0.45 at the start
                // toward 0.80 at zero; halfway gives 0.45 + 0.5 × 0.35 = 0.625 and an anchor tone
                // of 0.55 + 0.625 × 0.25 ≈ 0.71.
                if (altar.ritualTimeRemaining % 25 == 0) {
                    float pitch = 0.45F + (1.0F - ((float) altar.ritualTimeRemaining / Math.max(altar.ritualTotalTime, 1))) * 0.35F;

                    level.playSound(
                            null,
                            pos,
                            SoundEvents.BEACON_POWER_SELECT,
                            SoundSource.BLOCKS,
                            1.15F,
                            pitch
                    );
                    level.playSound(
                            null,
                            pos,
                            SoundEvents.RESPAWN_ANCHOR_CHARGE,
                            SoundSource.BLOCKS,
                            0.90F,
                            0.55F + pitch * 0.25F
                    );
                }

                // At zero the matching spawn method runs. The apple and sword methods set
                // ritualBossSpawned and pin the countdown to 1, while spawnDivineAvatar resets the
                // altar to NONE and removes the block.
                if (altar.ritualTimeRemaining <= 0) {
                    if (altar.ritualType.isApple()) {
                        altar.spawnAppleBoss(serverLevel);
                    } else if (altar.ritualType.isSacredSword()) {
                        altar.spawnSacredSwordBosses(serverLevel);
                    } else if (altar.ritualType.isAvatar()) {
                        altar.spawnDivineAvatar(serverLevel);
                    }
                }

                altar.syncToClient();
                return;
            }

            // Waiting phase: the apple ritual shows effects only while its boss is loaded in this
            // level, because getEntity finds nothing otherwise; the sacred sword effects need no
            // entity lookup.
            if (altar.ritualType.isApple() && altar.ritualBossUuid != null
                    && serverLevel.getEntity(altar.ritualBossUuid) instanceof DemonicFallenAngelEntity boss
                    && altar.ritualTimeRemaining % 10 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.15D,
                        pos.getZ() + 0.5D,
                        10,
                        0.35D,
                        0.35D,
                        0.35D,
                        0.03D
                );
                serverLevel.sendParticles(
                        ParticleTypes.SOUL_FIRE_FLAME,
                        boss.getX(),
                        boss.getY() + 2.0D,
                        boss.getZ(),
                        14,
                        0.35D,
                        0.65D,
                        0.35D,
                        0.02D
                );
            } else if (altar.ritualType.isSacredSword() && altar.ritualTimeRemaining % 10 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.15D,
                        pos.getZ() + 0.5D,
                        16,
                        0.45D,
                        0.45D,
                        0.45D,
                        0.04D
                );
                serverLevel.sendParticles(
                        ParticleTypes.SOUL_FIRE_FLAME,
                        pos.getX() + 0.5D,
                        pos.getY() + 2.20D,
                        pos.getZ() + 0.5D,
                        24,
                        0.80D,
                        1.10D,
                        0.80D,
                        0.03D
                );
            }

            // Pinning both values to 1 keeps the ritual from completing while bosses are alive.
            // The decrement on the next tick brings the remaining time to 0, so every modulo test
            // above passes on each waiting tick.
            altar.ritualTimeRemaining = 1;
            altar.ritualTotalTime = 1;
            altar.syncToClient();
            return;
        }

        // Non-boss rituals finish here once the countdown reaches zero.
        if (altar.ritualTimeRemaining <= 0) {
            altar.completeRitual(serverLevel);
        }

        // Syncs every tick so clients see the current countdown and phase flags.
        altar.syncToClient();
    }

    /**
     * Client ticker: draws a rotating particle ring whose size and density depend on the ritual
     * type, then shakes the local player's view when they are close enough. It reads only fields
     * received through getUpdateTag.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, DivineAltarBlockEntity altar) {
        if (!altar.ritualType.isActive()) {
            return;
        }

        RandomSource random = level.random;
        double centerX = pos.getX() + 0.5D;
        double centerY = pos.getY() + 1.0D;
        double centerZ = pos.getZ() + 0.5D;

        // Ring particle counts and radii by type, checked in the order revival, avatar, sacred
        // sword, apple, with 3 particles at 0.45 blocks for any other type.
        int ringCount = altar.ritualType.isRevival()
                ? 5
                : altar.ritualType.isAvatar()
                ? 14
                : altar.ritualType.isSacredSword() ? 8 : altar.ritualType.isApple() ? 6 : 3;

        double radius = altar.ritualType.isRevival()
                ? 0.60D
                : altar.ritualType.isAvatar()
                ? 1.65D
                : altar.ritualType.isSacredSword() ? 0.95D : altar.ritualType.isApple() ? 0.72D : 0.45D;

        for (int i = 0; i < ringCount; i++) {
            // Particles are spaced 2π/ringCount apart, and the whole ring turns with game time,
            // 0.17 rad per tick for revival and 0.12 otherwise; with the apple's 6 particles, each
            // sits about 1.05 rad from the next.
            double angle = level.getGameTime() * (altar.ritualType.isRevival() ? 0.17D : 0.12D) + (Math.PI * 2.0D / ringCount) * i;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            level.addParticle(
                    ParticleTypes.ENCHANT,
                    x,
                    centerY + 0.15D + random.nextDouble() * 0.35D,
                    z,
                    0.0D,
                    0.01D,
                    0.0D
            );

            // For revival and boss rituals, the even-indexed ring positions also get a soul-fire
            // flame.
            if ((altar.ritualType.isRevival() || altar.ritualType.isBossRitual()) && i % 2 == 0) {
                level.addParticle(
                        ParticleTypes.SOUL_FIRE_FLAME,
                        x,
                        centerY + 0.35D,
                        z,
                        0.0D,
                        0.015D,
                        0.0D
                );
            }
        }

        // A central end-rod particle appears every 2 game ticks for revival and boss rituals and
        // every 4 for the rest.
        if (level.getGameTime() % (altar.ritualType.isRevival() ? 2L : altar.ritualType.isBossRitual() ? 2L : 4L) == 0L) {
            level.addParticle(
                    ParticleTypes.END_ROD,
                    centerX,
                    centerY + 0.55D,
                    centerZ,
                    0.0D,
                    0.02D,
                    0.0D
            );
        }

        // Uses the client singleton, so this method must run only on the client; with no local
        // player there is nothing to shake.
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }

        boolean allowShake = true;
        // No shake while bosses are alive and the transform phase has not started.
        if (!altar.ritualType.isRevival() && altar.ritualType.isBossRitual() && altar.ritualBossSpawned && !altar.ritualTransforming) {
            allowShake = false;
        }

        // Shake reaches this many blocks from the altar centre; the squared distance is compared
        // first, so players out of range cost no square root.
        double maxRadius = altar.ritualType.isRevival()
                ? 16.0D
                : altar.ritualType.isAvatar()
                ? 46.0D
                : altar.ritualType.isSacredSword() ? 22.0D : altar.ritualType.isApple() ? 18.0D : 10.0D;
        double distanceSqr = player.distanceToSqr(centerX, centerY, centerZ);
        if (distanceSqr > maxRadius * maxRadius || !allowShake) {
            return;
        }

        double distance = Math.sqrt(distanceSqr);
        float base = altar.ritualType.isRevival()
                ? 0.55F
                : altar.ritualType.isAvatar()
                ? 1.45F
                : altar.ritualType.isSacredSword() ? 0.80F : altar.ritualType.isApple() ? 0.60F : 0.35F;

        // Strength falls linearly from base at the centre to 0 at maxRadius; an apple ritual with
        // the player 9 blocks away gives (1 - 9/18) × 0.60 = 0.30.
        float strength = (float) ((1.0D - distance / maxRadius) * base);
        if (strength <= 0.0F) {
            return;
        }

        // Random offset in degrees within ±0.5 × strength × factor; at strength 0.30 the apple's
        // yaw factor of 3.2 allows up to ±0.48 degrees per tick.
        float yawShake = (random.nextFloat() - 0.5F) * strength * (altar.ritualType.isRevival()
                ? 2.5F
                : altar.ritualType.isAvatar()
                ? 7.0F
                : altar.ritualType.isSacredSword() ? 4.2F : altar.ritualType.isApple() ? 3.2F : 1.8F);

        float pitchShake = (random.nextFloat() - 0.5F) * strength * (altar.ritualType.isRevival()
                ? 1.4F
                : altar.ritualType.isAvatar()
                ? 4.2F
                : altar.ritualType.isSacredSword() ? 2.4F : altar.ritualType.isApple() ? 1.9F : 1.0F);

        player.setYRot(player.getYRot() + yawShake);
        player.setXRot(player.getXRot() + pitchShake);
        // Copying the new angles into the previous-tick fields stops render interpolation from
        // smoothing out the jolt; head and body yaw follow so the model turns with the view.
        player.yRotO = player.getYRot();
        player.xRotO = player.getXRot();
        player.setYHeadRot(player.getYRot());
        player.setYBodyRot(player.getYRot());
    }

    /**
     * Lets callers refuse a second ritual; startRitual performs the same check itself.
     */
    public boolean isRitualActive() {
        return ritualType.isActive();
    }

    /**
     * Server-side query for spectator-mode players within radius blocks of the altar's block
     * centre; on the client it returns false. It uses the same spectator and distance test as
     * reviveSpectatorPlayers, so with REVIVE_RADIUS it tells whether a revival would affect
     * anyone.
     */
    public boolean hasSpectatorPlayersInRange(double radius) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }

        // Comparing squared values avoids a square root per player.
        double radiusSqr = radius * radius;
        for (ServerPlayer player : serverLevel.players()) {
            if (player.gameMode.getGameModeForPlayer() != GameType.SPECTATOR) {
                continue;
            }
            if (player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D) <= radiusSqr) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a ritual on the server and returns whether it did. It fails on the client, while a
     * ritual is running, or for an empty stack; the passed stack is not shrunk here.
     */
    public boolean startRitual(DivineAltarRitualType type, ItemStack consumedStack) {
        if (level == null || level.isClientSide || ritualType.isActive() || consumedStack.isEmpty()) {
            return false;
        }

        ritualType = type;
        // copyWithCount(1) keeps one item whatever the stack size, so a stack of 16 stores just
        // one.
        ritualInput = consumedStack.copyWithCount(1);
        ritualTransforming = false;
        int ritualTime;
        // Any type not listed gets a countdown of 0.
        switch (type) {
            case DIVINE_ANVIL:
                ritualTime = ANVIL_RITUAL_TIME;
                break;
            case DIVINE_ENCHANTING_TABLE:
                ritualTime = ENCHANTMENT_TABLE_RITUAL_TIME;
                break;
            case HARDCORE_REVIVE:
                ritualTime = REVIVAL_RITUAL_TIME;
                break;
            case APPLE_OF_DEITY:
                ritualTime = APPLE_SUMMON_TIME;
                break;
            case SACRED_SWORD:
                ritualTime = SACRED_SWORD_SUMMON_TIME;
                break;
            case DIVINE_AVATAR:
                ritualTime = DIVINE_AVATAR_SUMMON_TIME;
                break;
            default:
                ritualTime = 0;
                break;
        }
        ritualTotalTime = ritualTime;
        ritualTimeRemaining = ritualTotalTime;
        ritualBossKillCount = 0;
        // Kill counters restart for every new ritual; only the sacred sword ritual sets a kill
        // target.
        ritualBossKillTarget = type.isSacredSword() ? SACRED_SWORD_TARGET_KILLS : 0;

        // level is not client-side at this point, so it is the server level the cast expects.
        spawnDisplayItem((ServerLevel) level);

        // The start sound is a respawn-anchor sound for revival, an end-portal sound for boss
        // rituals and beacon activation otherwise.
        level.playSound(
                null,
                worldPosition,
                type.isRevival() ? SoundEvents.RESPAWN_ANCHOR_SET_SPAWN : (type.isBossRitual() ? SoundEvents.END_PORTAL_SPAWN : SoundEvents.BEACON_ACTIVATE),
                SoundSource.BLOCKS,
                1.0F,
                type.isRevival() ? 0.75F : (type.isBossRitual() ? 0.55F : 0.70F)
        );
        // Syncs so clients start drawing the ritual ring right away.
        syncToClient();
        return true;
    }

    /**
     * Replaces any tracked display item with a fresh one at the altar top; clearing first means at
     * most one display item is tracked.
     */
    private void spawnDisplayItem(ServerLevel serverLevel) {
        clearDisplayItem(serverLevel);
        // The entity gets a copy of ritualInput, so the entity and the stored input do not share
        // one stack.
        ItemEntity displayItem = new ItemEntity(
                serverLevel,
                worldPosition.getX() + 0.5D,
                worldPosition.getY() + 1.05D,
                worldPosition.getZ() + 0.5D,
                ritualInput.copy()
        );
        displayItem.setNoGravity(true);
        displayItem.setInvulnerable(true);
        displayItem.setDeltaMovement(0.0D, 0.0D, 0.0D);
        // A pickup delay of 32767 is the vanilla value for an item that can never be picked up,
        // and an unlimited lifetime stops it despawning, so the display item stays until it is
        // discarded.
        displayItem.setPickUpDelay(32767);
        displayItem.setUnlimitedLifetime();
        serverLevel.addFreshEntity(displayItem);
        // Recorded so that keepDisplayItemLocked and clearDisplayItem can find it later.
        ritualDisplayItemUuid = displayItem.getUUID();
    }

    /**
     * When the stored UUID does not resolve to a loaded ItemEntity, a fresh copy of the input is
     * spawned and its UUID replaces the old one. After a reload that waits until the altar's
     * entities are loaded, so the saved display item is found rather than doubled.
     */
    private void keepDisplayItemLocked(ServerLevel serverLevel) {
        // With no UUID, for example after clearDisplayItem, a new display item is made at once.
        if (ritualDisplayItemUuid == null) {
            spawnDisplayItem(serverLevel);
            return;
        } else if (serverLevel.getEntity(ritualDisplayItemUuid) instanceof ItemEntity itemEntity) {
            // Reapplies the lock every tick and snaps the item back to the altar top, so pushes or
            // flowing water cannot carry it off.
            itemEntity.setNoGravity(true);
            itemEntity.setInvulnerable(true);
            itemEntity.setPickUpDelay(32767);
            itemEntity.setDeltaMovement(0.0D, 0.0D, 0.0D);
            itemEntity.setPos(
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.05D,
                    worldPosition.getZ() + 0.5D
            );
        } else if (serverLevel.isPositionEntityTicking(worldPosition)) {
            spawnDisplayItem(serverLevel);
        }
    }

    /**
     * Creates the apple ritual's single boss; if creation fails, the ritual ends without failure
     * effects.
     */
    private void spawnAppleBoss(ServerLevel serverLevel) {
        DemonicFallenAngelEntity boss = CaldeVioNeo.DEMONIC_FALLEN_ANGEL.get().create(serverLevel);
        if (boss == null) {
            failBossRitual(serverLevel, false);
            return;
        }

        // The spawn point is offset randomly by up to 3 blocks either way horizontally and sits 4
        // blocks above the altar.
        double spawnX = worldPosition.getX() + 0.5D + (serverLevel.random.nextDouble() - 0.5D) * 6.0D;
        double spawnY = worldPosition.getY() + 4.0D;
        double spawnZ = worldPosition.getZ() + 0.5D + (serverLevel.random.nextDouble() - 0.5D) * 6.0D;
        boss.moveTo(spawnX, spawnY, spawnZ, serverLevel.random.nextFloat() * 360.0F, 0.0F);
        // Targets the nearest player within 64 blocks of the spawn point; the target may be null
        // if nobody is that close.
        boss.setTarget(serverLevel.getNearestPlayer(spawnX, spawnY, spawnZ, 64.0D, false));
        // The altar coordinates and ritual kind go into the boss's persistent data; the kind
        // strings match the values onRitualBossDied compares its ritualKind argument with.
        boss.getPersistentData().putLong("DivineAltarX", worldPosition.getX());
        boss.getPersistentData().putLong("DivineAltarY", worldPosition.getY());
        boss.getPersistentData().putLong("DivineAltarZ", worldPosition.getZ());
        boss.getPersistentData().putString("DivineAltarRitualKind", "apple_of_deity");
        serverLevel.addFreshEntity(boss);

        // Moves the ritual into the waiting phase: serverTick keeps the countdown at 1 until
        // onRitualBossDied reports this UUID.
        ritualBossUuid = boss.getUUID();
        ritualBossSpawned = true;
        ritualTimeRemaining = 1;
        ritualTotalTime = 1;

        serverLevel.sendParticles(
                ParticleTypes.FLASH,
                spawnX,
                spawnY + 1.0D,
                spawnZ,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );
        serverLevel.sendParticles(
                ParticleTypes.SOUL_FIRE_FLAME,
                spawnX,
                spawnY + 0.5D,
                spawnZ,
                80,
                0.60D,
                1.20D,
                0.60D,
                0.06D
        );
        serverLevel.playSound(
                null,
                worldPosition,
                SoundEvents.WITHER_SPAWN,
                SoundSource.BLOCKS,
                1.1F,
                0.80F
        );
        syncToClient();
    }

    /**
     * Spawns the sacred sword bosses around the altar. The state switches to the waiting phase
     * before the loop, and no UUID is kept because kills are counted per report.
     */
    private void spawnSacredSwordBosses(ServerLevel serverLevel) {
        ritualBossSpawned = true;
        ritualBossUuid = null;
        ritualTimeRemaining = 1;
        ritualTotalTime = 1;

        // A failed create skips that position, and the loop continues with the next one.
        for (int i = 0; i < SACRED_SWORD_TARGET_KILLS; i++) {
            DemonicFallenAngelEntity boss = CaldeVioNeo.DEMONIC_FALLEN_ANGEL.get().create(serverLevel);
            if (boss == null) {
                continue;
            }

            // Positions are 72 degrees apart on a circle with a radius of 7.5 to 10 blocks, 4.5 to
            // 6 blocks above the altar; index 0 lies along +X.
            double angle = (Math.PI * 2.0D / SACRED_SWORD_TARGET_KILLS) * i;
            double radius = 7.5D + serverLevel.random.nextDouble() * 2.5D;
            double spawnX = worldPosition.getX() + 0.5D + Math.cos(angle) * radius;
            double spawnY = worldPosition.getY() + 4.5D + serverLevel.random.nextDouble() * 1.5D;
            double spawnZ = worldPosition.getZ() + 0.5D + Math.sin(angle) * radius;
            boss.moveTo(spawnX, spawnY, spawnZ, serverLevel.random.nextFloat() * 360.0F, 0.0F);
            boss.setTarget(serverLevel.getNearestPlayer(spawnX, spawnY, spawnZ, 64.0D, false));
            boss.getPersistentData().putLong("DivineAltarX", worldPosition.getX());
            boss.getPersistentData().putLong("DivineAltarY", worldPosition.getY());
            boss.getPersistentData().putLong("DivineAltarZ", worldPosition.getZ());
            boss.getPersistentData().putString("DivineAltarRitualKind", "sacred_sword");
            serverLevel.addFreshEntity(boss);

            serverLevel.sendParticles(
                    ParticleTypes.FLASH,
                    spawnX,
                    spawnY + 1.0D,
                    spawnZ,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            serverLevel.sendParticles(
                    ParticleTypes.SOUL_FIRE_FLAME,
                    spawnX,
                    spawnY + 0.5D,
                    spawnZ,
                    90,
                    0.70D,
                    1.30D,
                    0.70D,
                    0.07D
            );
        }

        serverLevel.playSound(
                null,
                worldPosition,
                SoundEvents.WITHER_SPAWN,
                SoundSource.BLOCKS,
                1.35F,
                0.65F
        );
        serverLevel.playSound(
                null,
                worldPosition,
                SoundEvents.END_PORTAL_SPAWN,
                SoundSource.BLOCKS,
                1.20F,
                0.45F
        );
        syncToClient();
    }

    /**
     * Ends the avatar ritual: effects, the avatar spawn, a blast that pushes players away, heavy
     * damage nearby, then removal of the altar and its support plus an explosion. The state is
     * reset at the end instead of through completeRitual, so no output item drops.
     */
    private void spawnDivineAvatar(ServerLevel serverLevel) {
        clearDisplayItem(serverLevel);

        double centerX = worldPosition.getX() + 0.5D;
        double centerY = worldPosition.getY() + 1.0D;
        double centerZ = worldPosition.getZ() + 0.5D;

        serverLevel.sendParticles(
                ParticleTypes.FLASH,
                centerX,
                centerY + 1.5D,
                centerZ,
                10,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );
        serverLevel.sendParticles(
                ParticleTypes.EXPLOSION_EMITTER,
                centerX,
                centerY + 1.0D,
                centerZ,
                2,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );
        serverLevel.sendParticles(
                ParticleTypes.SONIC_BOOM,
                centerX,
                centerY + 1.4D,
                centerZ,
                4,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );
        serverLevel.sendParticles(
                ParticleTypes.END_ROD,
                centerX,
                centerY + 1.6D,
                centerZ,
                520,
                4.50D,
                3.80D,
                4.50D,
                0.55D
        );
        serverLevel.sendParticles(
                ParticleTypes.ENCHANT,
                centerX,
                centerY + 1.6D,
                centerZ,
                720,
                6.00D,
                4.50D,
                6.00D,
                0.90D
        );
        serverLevel.sendParticles(
                ParticleTypes.REVERSE_PORTAL,
                centerX,
                centerY + 1.6D,
                centerZ,
                420,
                4.50D,
                4.00D,
                4.50D,
                0.65D
        );
        serverLevel.sendParticles(
                ParticleTypes.SOUL_FIRE_FLAME,
                centerX,
                centerY + 1.2D,
                centerZ,
                360,
                3.50D,
                2.50D,
                3.50D,
                0.22D
        );

        serverLevel.playSound(null, worldPosition, SoundEvents.WITHER_SPAWN, SoundSource.BLOCKS, 2.0F, 0.45F);
        serverLevel.playSound(null, worldPosition, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 2.0F, 0.35F);
        serverLevel.playSound(null, worldPosition, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 2.4F, 0.55F);
        serverLevel.playSound(null, worldPosition, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.BLOCKS, 2.0F, 0.55F);

        // The avatar appears 8 blocks above the altar, targeting the nearest player within 96
        // blocks; if creation fails, the blast still happens.
        DivineAvatarEntity boss = CaldeVioNeo.DIVINE_AVATAR.get().create(serverLevel);
        if (boss != null) {
            double spawnX = centerX;
            double spawnY = worldPosition.getY() + 8.0D;
            double spawnZ = centerZ;
            boss.moveTo(spawnX, spawnY, spawnZ, serverLevel.random.nextFloat() * 360.0F, 0.0F);
            boss.setTarget(serverLevel.getNearestPlayer(spawnX, spawnY, spawnZ, 96.0D, false));
            serverLevel.addFreshEntity(boss);
        }

        AABB blastBox = new AABB(worldPosition).inflate(56.0D);
        for (ServerPlayer player : serverLevel.getEntitiesOfClass(ServerPlayer.class, blastBox)) {
            // Knockback scales down with distance as strength = max(0.35, 4.5 - d/12): d = 12
            // gives 3.5 and an upward push of 1.225, and beyond about 49.8 blocks the floor of
            // 0.35 applies. distanceSqr is raised to at least 1 before the root.
            double distanceSqr = Math.max(1.0D, player.distanceToSqr(centerX, centerY, centerZ));
            double strength = Math.max(0.35D, 4.5D - Math.sqrt(distanceSqr) / 12.0D);
            player.setDeltaMovement(player.getDeltaMovement().add(
                    (serverLevel.random.nextDouble() - 0.5D) * 0.65D * strength,
                    0.35D * strength,
                    (serverLevel.random.nextDouble() - 0.5D) * 0.65D * strength
            ));
            // hurtMarked makes the server send the changed velocity to the player's client, which
            // otherwise drives its own motion.
            player.hurtMarked = true;
        }

        // Every living entity in the 18-block box except avatars, players included, takes 350
        // generic damage; clearing invulnerableTime first stops a recent hit from blocking it.
        for (LivingEntity living : serverLevel.getEntitiesOfClass(LivingEntity.class, new AABB(worldPosition).inflate(18.0D))) {
            if (living instanceof DivineAvatarEntity) {
                continue;
            }
            living.invulnerableTime = 0;
            living.hurt(serverLevel.damageSources().generic(), 350.0F);
        }

        // Removing the altar block also removes this block entity from the world, so no further
        // serverTick calls follow; the explosion of power 11 then starts fires and breaks blocks.
        serverLevel.setBlock(worldPosition, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        serverLevel.setBlock(worldPosition.below(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        serverLevel.explode(null, centerX, centerY, centerZ, 11.0F, true, Level.ExplosionInteraction.BLOCK);

        ritualType = DivineAltarRitualType.NONE;
        ritualInput = ItemStack.EMPTY;
        ritualTimeRemaining = 0;
        ritualTotalTime = 0;
        ritualDisplayItemUuid = null;
        ritualBossUuid = null;
        ritualBossSpawned = false;
        ritualTransforming = false;
    }

    /**
     * Receives a dying boss's UUID, death block and ritual kind. It does nothing unless bosses are
     * out and the kind matches the running ritual.
     */
    public void onRitualBossDied(ServerLevel serverLevel, UUID entityUuid, BlockPos deathPos, String ritualKind) {
        if (!ritualBossSpawned) {
            return;
        }

        if (ritualType == DivineAltarRitualType.APPLE_OF_DEITY && "apple_of_deity".equals(ritualKind)) {
            // For the apple ritual only the tracked boss counts; another boss reported with the
            // same kind is ignored.
            if (ritualBossUuid == null || !ritualBossUuid.equals(entityUuid)) {
                return;
            }

            // A death 30 blocks east and 10 blocks up gives 900 + 100 = 1000, within 1024, so it
            // counts; a death 33 blocks away ends the ritual with smoke through failBossRitual.
            double radiusSqr = APPLE_KILL_RADIUS * APPLE_KILL_RADIUS;
            double distanceSqr = deathPos.distSqr(worldPosition);
            if (distanceSqr > radiusSqr) {
                failBossRitual(serverLevel, true);
                return;
            }

            // Switches to the transform phase, which serverTick runs through to completion.
            ritualBossUuid = null;
            ritualBossSpawned = false;
            ritualTransforming = true;
            ritualTimeRemaining = APPLE_TRANSFORM_TIME;
            ritualTotalTime = APPLE_TRANSFORM_TIME;
            serverLevel.sendParticles(
                    ParticleTypes.FLASH,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.20D,
                    worldPosition.getZ() + 0.5D,
                    2,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            serverLevel.sendParticles(
                    ParticleTypes.END_ROD,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.20D,
                    worldPosition.getZ() + 0.5D,
                    30,
                    0.45D,
                    0.65D,
                    0.45D,
                    0.06D
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.TOTEM_USE,
                    SoundSource.BLOCKS,
                    1.15F,
                    0.60F
            );
            syncToClient();
            return;
        }

        // Each accepted sacred sword report adds one kill; there is no UUID check, so each call
        // with this kind counts once.
        if (ritualType == DivineAltarRitualType.SACRED_SWORD && "sacred_sword".equals(ritualKind)) {
            double radiusSqr = SACRED_SWORD_KILL_RADIUS * SACRED_SWORD_KILL_RADIUS;
            double distanceSqr = deathPos.distSqr(worldPosition);
            if (distanceSqr > radiusSqr) {
                failBossRitual(serverLevel, true);
                return;
            }

            ritualBossKillCount++;
            serverLevel.sendParticles(
                    ParticleTypes.FLASH,
                    deathPos.getX() + 0.5D,
                    deathPos.getY() + 1.0D,
                    deathPos.getZ() + 0.5D,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            serverLevel.playSound(
                    null,
                    deathPos,
                    SoundEvents.BLAZE_DEATH,
                    SoundSource.BLOCKS,
                    1.0F,
                    0.65F
            );

            // At the fifth kill the transform phase begins; clearing ritualBossSpawned makes later
            // reports return at the first check.
            if (ritualBossKillCount >= ritualBossKillTarget) {
                ritualBossSpawned = false;
                ritualTransforming = true;
                ritualTimeRemaining = SACRED_SWORD_TRANSFORM_TIME;
                ritualTotalTime = SACRED_SWORD_TRANSFORM_TIME;
                serverLevel.sendParticles(
                        ParticleTypes.FLASH,
                        worldPosition.getX() + 0.5D,
                        worldPosition.getY() + 1.20D,
                        worldPosition.getZ() + 0.5D,
                        4,
                        0.0D,
                        0.0D,
                        0.0D,
                        0.0D
                );
                serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        worldPosition.getX() + 0.5D,
                        worldPosition.getY() + 1.20D,
                        worldPosition.getZ() + 0.5D,
                        60,
                        0.60D,
                        0.90D,
                        0.60D,
                        0.08D
                );
                serverLevel.sendParticles(
                        ParticleTypes.SOUL_FIRE_FLAME,
                        worldPosition.getX() + 0.5D,
                        worldPosition.getY() + 1.25D,
                        worldPosition.getZ() + 0.5D,
                        80,
                        0.55D,
                        0.80D,
                        0.55D,
                        0.07D
                );
                serverLevel.playSound(
                        null,
                        worldPosition,
                        SoundEvents.WITHER_SPAWN,
                        SoundSource.BLOCKS,
                        1.0F,
                        1.20F
                );
                syncToClient();
            }
        }
    }

    /**
     * Ends a boss ritual early: removes the display item, shows smoke if asked, and resets every
     * ritual field, including the kill counters. showFailFx is false only when boss creation
     * failed.
     */
    private void failBossRitual(ServerLevel serverLevel, boolean showFailFx) {
        clearDisplayItem(serverLevel);
        if (showFailFx) {
            serverLevel.sendParticles(
                    ParticleTypes.SMOKE,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.10D,
                    worldPosition.getZ() + 0.5D,
                    40,
                    0.40D,
                    0.30D,
                    0.40D,
                    0.02D
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.GENERIC_EXTINGUISH_FIRE,
                    SoundSource.BLOCKS,
                    1.0F,
                    0.60F
            );
        }

        ritualType = DivineAltarRitualType.NONE;
        ritualInput = ItemStack.EMPTY;
        ritualTimeRemaining = 0;
        ritualTotalTime = 0;
        ritualDisplayItemUuid = null;
        ritualBossUuid = null;
        ritualBossSpawned = false;
        ritualTransforming = false;
        ritualBossKillCount = 0;
        ritualBossKillTarget = 0;
        // Syncs so clients stop drawing the ritual ring at once.
        syncToClient();
    }

    /**
     * Finishes a ritual: picks the output by type (none for revival), revives spectators for
     * revival, swaps the display item for the output, plays type-specific effects, then resets the
     * state. The effects branch on ritualType, so the reset has to stay last.
     */
    private void completeRitual(ServerLevel serverLevel) {
        ItemStack output = switch (ritualType) {
            case DIVINE_ANVIL -> new ItemStack(CaldeVioNeo.DIVINE_ANVIL_ITEM.get());
            case DIVINE_ENCHANTING_TABLE -> new ItemStack(CaldeVioNeo.DIVINE_ENCHANTMENT_TABLE_ITEM.get());
            case APPLE_OF_DEITY -> new ItemStack(CaldeVioNeo.HALOED_BLUE_APPLE.get());
            case SACRED_SWORD -> new ItemStack(CaldeVioNeo.SACRED_SWORD.get());
            default -> ItemStack.EMPTY;
        };

        if (ritualType.isRevival()) {
            reviveSpectatorPlayers(serverLevel);
        }

        clearDisplayItem(serverLevel);

        if (!output.isEmpty()) {
            // The output drops slightly higher than the display item, with a normal pickup delay,
            // unlike the locked display item.
            ItemEntity result = new ItemEntity(
                    serverLevel,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.15D,
                    worldPosition.getZ() + 0.5D,
                    output
            );
            result.setDefaultPickUpDelay();
            serverLevel.addFreshEntity(result);
        }

        // A flash and an end-rod burst play for every ritual; revival doubles the end-rod count to
        // 64.
        serverLevel.sendParticles(
                ParticleTypes.FLASH,
                worldPosition.getX() + 0.5D,
                worldPosition.getY() + 1.15D,
                worldPosition.getZ() + 0.5D,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );
        serverLevel.sendParticles(
                ParticleTypes.END_ROD,
                worldPosition.getX() + 0.5D,
                worldPosition.getY() + 1.15D,
                worldPosition.getZ() + 0.5D,
                ritualType.isRevival() ? 64 : 32,
                0.35D,
                0.45D,
                0.35D,
                0.03D
        );
        // Further effects branch on the type; rituals other than these three get only the
        // end-portal sound.
        if (ritualType.isRevival()) {
            serverLevel.sendParticles(
                    ParticleTypes.TOTEM_OF_UNDYING,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.35D,
                    worldPosition.getZ() + 0.5D,
                    36,
                    0.35D,
                    0.50D,
                    0.35D,
                    0.20D
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.TOTEM_USE,
                    SoundSource.BLOCKS,
                    1.25F,
                    0.90F
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(),
                    SoundSource.BLOCKS,
                    1.1F,
                    0.80F
            );
        } else if (ritualType.isApple()) {
            serverLevel.sendParticles(
                    ParticleTypes.FLASH,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.25D,
                    worldPosition.getZ() + 0.5D,
                    3,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            serverLevel.sendParticles(
                    ParticleTypes.END_ROD,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.35D,
                    worldPosition.getZ() + 0.5D,
                    96,
                    0.50D,
                    0.85D,
                    0.50D,
                    0.08D
            );
            serverLevel.sendParticles(
                    ParticleTypes.ENCHANT,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.30D,
                    worldPosition.getZ() + 0.5D,
                    120,
                    0.45D,
                    0.85D,
                    0.45D,
                    0.12D
            );
            serverLevel.sendParticles(
                    ParticleTypes.SOUL_FIRE_FLAME,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.35D,
                    worldPosition.getZ() + 0.5D,
                    110,
                    0.50D,
                    0.80D,
                    0.50D,
                    0.07D
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.END_PORTAL_SPAWN,
                    SoundSource.BLOCKS,
                    1.3F,
                    0.60F
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.TOTEM_USE,
                    SoundSource.BLOCKS,
                    1.15F,
                    0.70F
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.BEACON_ACTIVATE,
                    SoundSource.BLOCKS,
                    1.1F,
                    1.50F
            );
        } else if (ritualType.isSacredSword()) {
            serverLevel.sendParticles(
                    ParticleTypes.FLASH,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.25D,
                    worldPosition.getZ() + 0.5D,
                    5,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            serverLevel.sendParticles(
                    ParticleTypes.END_ROD,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.35D,
                    worldPosition.getZ() + 0.5D,
                    120,
                    0.65D,
                    1.00D,
                    0.65D,
                    0.10D
            );
            serverLevel.sendParticles(
                    ParticleTypes.ENCHANT,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.30D,
                    worldPosition.getZ() + 0.5D,
                    150,
                    0.60D,
                    0.95D,
                    0.60D,
                    0.14D
            );
            serverLevel.sendParticles(
                    ParticleTypes.SOUL_FIRE_FLAME,
                    worldPosition.getX() + 0.5D,
                    worldPosition.getY() + 1.35D,
                    worldPosition.getZ() + 0.5D,
                    160,
                    0.65D,
                    1.00D,
                    0.65D,
                    0.08D
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.WITHER_DEATH,
                    SoundSource.BLOCKS,
                    1.2F,
                    0.80F
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.END_PORTAL_SPAWN,
                    SoundSource.BLOCKS,
                    1.2F,
                    0.50F
            );
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.ANVIL_USE,
                    SoundSource.BLOCKS,
                    1.0F,
                    0.55F
            );
        } else {
            serverLevel.playSound(
                    null,
                    worldPosition,
                    SoundEvents.END_PORTAL_SPAWN,
                    SoundSource.BLOCKS,
                    1.0F,
                    1.15F
            );
        }

        // The kill counters are left as they are here; startRitual sets them again for the next
        // ritual.
        ritualType = DivineAltarRitualType.NONE;
        ritualInput = ItemStack.EMPTY;
        ritualTimeRemaining = 0;
        ritualTotalTime = 0;
        ritualDisplayItemUuid = null;
        ritualBossUuid = null;
        ritualBossSpawned = false;
        ritualTransforming = false;
        syncToClient();
    }

    /**
     * Spectators in this level within REVIVE_RADIUS of the altar centre switch to survival with
     * full health, food 20 and saturation 20, fire cleared and fall distance zeroed; each gets
     * totem effects.
     */
    private void reviveSpectatorPlayers(ServerLevel serverLevel) {
        double radiusSqr = REVIVE_RADIUS * REVIVE_RADIUS;
        // serverLevel.players() lists only the players in this dimension.
        for (ServerPlayer player : serverLevel.players()) {
            if (player.gameMode.getGameModeForPlayer() != GameType.SPECTATOR) {
                continue;
            }

            double distanceSqr = player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D);
            if (distanceSqr > radiusSqr) {
                continue;
            }

            player.setGameMode(GameType.SURVIVAL);
            player.setHealth(player.getMaxHealth());
            FoodData foodData = player.getFoodData();
            foodData.setFoodLevel(20);
            foodData.setSaturation(20.0F);
            player.clearFire();
            player.fallDistance = 0.0F;

            serverLevel.sendParticles(
                    ParticleTypes.TOTEM_OF_UNDYING,
                    player.getX(),
                    player.getY() + 1.0D,
                    player.getZ(),
                    28,
                    0.35D,
                    0.70D,
                    0.35D,
                    0.15D
            );
            serverLevel.playSound(
                    null,
                    player.blockPosition(),
                    SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );
        }
    }

    /**
     * Public abort, which serverTick uses when the support block is gone. On the client it still
     * resets the fields but cannot remove the display item, which needs a ServerLevel.
     */
    public void cancelRitual() {
        if (level instanceof ServerLevel serverLevel) {
            clearDisplayItem(serverLevel);
        }
        ritualType = DivineAltarRitualType.NONE;
        ritualInput = ItemStack.EMPTY;
        ritualTimeRemaining = 0;
        ritualTotalTime = 0;
        ritualDisplayItemUuid = null;
        ritualBossUuid = null;
        ritualBossSpawned = false;
        ritualTransforming = false;
        ritualBossKillCount = 0;
        ritualBossKillTarget = 0;
        syncToClient();
    }

    /**
     * Discards the display item only if it is loaded and still an ItemEntity; the UUID is cleared
     * either way.
     */
    private void clearDisplayItem(ServerLevel serverLevel) {
        if (ritualDisplayItemUuid != null) {
            Entity entity = serverLevel.getEntity(ritualDisplayItemUuid);
            if (entity instanceof ItemEntity itemEntity) {
                itemEntity.discard();
            }
        }
        ritualDisplayItemUuid = null;
    }

    /**
     * Sends the full saved state to clients, since clientTick needs ritualType and the phase
     * flags.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Stores every ritual field; the input stack and the UUIDs are written only when present.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("RitualType", ritualType.name());
        tag.putInt("RitualTimeRemaining", ritualTimeRemaining);
        tag.putInt("RitualTotalTime", ritualTotalTime);
        if (!ritualInput.isEmpty()) {
            tag.put("RitualInput", ritualInput.save(registries));
        }
        if (ritualDisplayItemUuid != null) {
            tag.putUUID("RitualDisplayItemUuid", ritualDisplayItemUuid);
        }
        if (ritualBossUuid != null) {
            tag.putUUID("RitualBossUuid", ritualBossUuid);
        }
        tag.putBoolean("RitualBossSpawned", ritualBossSpawned);
        // The key is AppleTransforming, but it holds ritualTransforming for both the apple and the
        // sacred sword rituals; loadAdditional reads the same key.
        tag.putBoolean("AppleTransforming", ritualTransforming);
        tag.putInt("RitualBossKillTarget", ritualBossKillTarget);
        tag.putInt("RitualBossKillCount", ritualBossKillCount);
    }

    /**
     * Mirrors saveAdditional; absent keys read as 0, false or empty through CompoundTag defaults.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unrecognised type name leaves the altar idle instead of throwing.
        try {
            ritualType = DivineAltarRitualType.valueOf(tag.getString("RitualType"));
        } catch (IllegalArgumentException ignored) {
            ritualType = DivineAltarRitualType.NONE;
        }
        ritualTimeRemaining = tag.getInt("RitualTimeRemaining");
        ritualTotalTime = tag.getInt("RitualTotalTime");
        // parseOptional yields an empty stack for item data it cannot read.
        ritualInput = tag.contains("RitualInput")
                ? ItemStack.parseOptional(registries, tag.getCompound("RitualInput"))
                : ItemStack.EMPTY;
        ritualDisplayItemUuid = tag.hasUUID("RitualDisplayItemUuid") ? tag.getUUID("RitualDisplayItemUuid") : null;
        ritualBossUuid = tag.hasUUID("RitualBossUuid") ? tag.getUUID("RitualBossUuid") : null;
        ritualBossSpawned = tag.getBoolean("RitualBossSpawned");
        ritualTransforming = tag.getBoolean("AppleTransforming");
        ritualBossKillTarget = tag.getInt("RitualBossKillTarget");
        ritualBossKillCount = tag.getInt("RitualBossKillCount");
    }
}
