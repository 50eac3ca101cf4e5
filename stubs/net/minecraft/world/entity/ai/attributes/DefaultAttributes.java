// Stand-in for Minecraft 1.21.1 (not the game's code): attribute suppliers per living entity type (vanilla + the loader's put).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DefaultAttributes {
    private static Map<EntityType<?>, AttributeSupplier> suppliers;

    private static synchronized Map<EntityType<?>, AttributeSupplier> suppliers() {
        if (suppliers == null) {
            // Only the types below get suppliers, so any other living type, such as a cow, gives
            // null from getSupplier and false from hasSupplier here, while Minecraft holds
            // suppliers for every vanilla living type in an unmodifiable map.
            Map<EntityType<?>, AttributeSupplier> map = new HashMap<>();
            map.put(EntityType.PLAYER, Player.createAttributes().build());
            AttributeSupplier zombie = Zombie.createAttributes().build();
            map.put(EntityType.ZOMBIE, zombie);
            map.put(EntityType.HUSK, zombie);
            map.put(EntityType.DROWNED, zombie);
            AttributeSupplier skeleton = AbstractSkeleton.createAttributes().build();
            map.put(EntityType.SKELETON, skeleton);
            map.put(EntityType.STRAY, skeleton);
            map.put(EntityType.WITHER_SKELETON, skeleton);
            map.put(EntityType.CREEPER, Creeper.createAttributes().build());
            map.put(EntityType.ENDERMAN, EnderMan.createAttributes().build());
            map.put(EntityType.SPIDER, Spider.createAttributes().build());
            map.put(EntityType.CAVE_SPIDER, CaveSpider.createCaveSpider().build());
            map.put(EntityType.SILVERFISH, Silverfish.createAttributes().build());
            map.put(EntityType.ENDERMITE, Endermite.createAttributes().build());
            map.put(EntityType.BEE, Bee.createAttributes().build());
            map.put(EntityType.BLAZE, Blaze.createAttributes().build());
            map.put(EntityType.GHAST, Ghast.createAttributes().build());
            map.put(EntityType.WITHER, WitherBoss.createAttributes().build());
            suppliers = map;
        }
        return suppliers;
    }

    @Nullable
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return suppliers().get(type);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return suppliers().containsKey(type);
    }

    /** Stand-in hook: the loader copies EntityAttributeCreationEvent entries in here. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        suppliers().put(type, supplier);
    }
}
