// Stand-in for Minecraft 1.21.1 (not the game's code): entity types (factory, size, category) and the vanilla ones.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    static final TagKey<EntityType<?>> INVERTED_HEALING_AND_HARM =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("inverted_healing_and_harm"));

    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    /**
     * Most of these types give no eye height, so the 85% default applies: a zombie's eyes sit at
     * 1.95 × 0.85 = 1.6575 here, where the game sets 1.74.
     */
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Husk> HUSK = register("husk", Builder.of(Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Drowned> DROWNED = register("drowned", Builder.of(Drowned::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Builder.of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Stray> STRAY = register("stray", Builder.of(Stray::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", Builder.of(WitherSkeleton::new, MobCategory.MONSTER).sized(0.7F, 2.4F).fireImmune());
    public static final EntityType<Creeper> CREEPER = register("creeper", Builder.of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", Builder.of(EnderMan::new, MobCategory.MONSTER).sized(0.6F, 2.9F));
    public static final EntityType<Spider> SPIDER = register("spider", Builder.of(Spider::new, MobCategory.MONSTER).sized(1.4F, 0.9F));
    public static final EntityType<CaveSpider> CAVE_SPIDER = register("cave_spider", Builder.of(CaveSpider::new, MobCategory.MONSTER).sized(0.7F, 0.5F));
    public static final EntityType<Silverfish> SILVERFISH = register("silverfish", Builder.of(Silverfish::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    public static final EntityType<Endermite> ENDERMITE = register("endermite", Builder.of(Endermite::new, MobCategory.MONSTER).sized(0.4F, 0.3F));
    public static final EntityType<Bee> BEE = register("bee", Builder.of(Bee::new, MobCategory.CREATURE).sized(0.7F, 0.6F));
    public static final EntityType<Blaze> BLAZE = register("blaze", Builder.of(Blaze::new, MobCategory.MONSTER).sized(0.6F, 1.8F).fireImmune());
    public static final EntityType<Ghast> GHAST = register("ghast", Builder.of(Ghast::new, MobCategory.MONSTER).sized(4.0F, 4.0F).fireImmune());
    public static final EntityType<WitherBoss> WITHER = register("wither", Builder.of(WitherBoss::new, MobCategory.MONSTER).sized(0.9F, 3.5F).fireImmune());
    // Made only through their own constructors (ItemEntity(Level, x, y, z, stack) etc.), so no factory here.
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    /**
     * Arrow, TNT and experience orb get no factory here, so create(level) gives null and
     * create(tag, level) gives an empty Optional for them, whereas the game gives each of them a
     * factory.
     */
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>createNothing(MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.<PrimedTnt>createNothing(MobCategory.MISC).fireImmune().sized(0.98F, 0.98F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", Builder.<ExperienceOrb>createNothing(MobCategory.MISC).sized(0.5F, 0.5F));

    static {
        // Vanilla undead: healing harms them and harming heals (and smite-like bonuses apply).
        for (EntityType<?> type : List.of(ZOMBIE, HUSK, DROWNED, SKELETON, STRAY, WITHER_SKELETON, WITHER)) {
            // The tag is bound in code to these seven types only, whereas the game fills it from
            // data with more undead types.
            type.builtInRegistryHolder().bindTags(List.of(INVERTED_HEALING_AND_HARM));
        }
    }

    @Nullable private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean fireImmune;
    private final Holder.Reference<EntityType<?>> builtInRegistryHolder = Holder.Reference.<EntityType<?>>createIntrinsic(this);

    EntityType(@Nullable EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(id));
    }

    /** A new entity of this type, or null when the type has no factory. */
    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** The entity that saved data describes: one of the type its id names, loaded from the data. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(tag.getString("id")))
                .map(type -> (Entity) type.create(level))
                .map(entity -> {
                    entity.load(tag);
                    return entity;
                });
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return builtInRegistryHolder; }
    public boolean is(TagKey<EntityType<?>> tag) { return builtInRegistryHolder.is(tag); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean fireImmune() { return fireImmune; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "EntityType[" + id + "]";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        @Nullable private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;
        private boolean fireImmune;

        private Builder(@Nullable EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /** Network tracking only: no effect here. */
        public Builder<T> clientTrackingRange(int range) { return this; }

        /** Network tracking only: no effect here. */
        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(String id) {
            // The game's default eye height is 85% of the height.
            return new EntityType<>(factory, category, width, height, eyeHeight < 0.0F ? height * 0.85F : eyeHeight, fireImmune);
        }
    }
}
