// Stand-in for Minecraft 1.21.1 (not the game's code): vanilla damage type keys, and the registry bootstrap with their tags.
package net.minecraft.world.damagesource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = create("in_fire");
    ResourceKey<DamageType> CAMPFIRE = create("campfire");
    ResourceKey<DamageType> ON_FIRE = create("on_fire");
    ResourceKey<DamageType> LAVA = create("lava");
    ResourceKey<DamageType> HOT_FLOOR = create("hot_floor");
    ResourceKey<DamageType> DROWN = create("drown");
    ResourceKey<DamageType> FALL = create("fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = create("out_of_world");
    ResourceKey<DamageType> GENERIC = create("generic");
    ResourceKey<DamageType> DRAGON_BREATH = create("dragon_breath");
    ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    ResourceKey<DamageType> ARROW = create("arrow");
    ResourceKey<DamageType> FIREBALL = create("fireball");
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = create("unattributed_fireball");
    ResourceKey<DamageType> EXPLOSION = create("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = create("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = create("generic_kill");

    private static ResourceKey<DamageType> create(String path) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(path));
    }

    /** Stand-in hook (called by RegistryAccess.buildServerAccess): registers every key above and binds the vanilla tags. */
    @SuppressWarnings("unchecked")
    static void bootstrap(MappedRegistry<DamageType> registry) {
        Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> refs = new HashMap<>();
        try {
            for (Field field : DamageTypes.class.getFields()) {
                ResourceKey<DamageType> key = (ResourceKey<DamageType>) field.get(null);
                // The message id is the key's path and the exhaustion is 0.1 for all but two
                // types, whereas the game gives several types other ids, such as inFire for
                // in_fire, and 0.0 exhaustion to more types, such as fall and drown.
                float exhaustion = key == FELL_OUT_OF_WORLD || key == GENERIC_KILL ? 0.0F : 0.1F;
                refs.put(key, registry.register(key, new DamageType(key.location().getPath(), exhaustion)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        bind(refs, "is_fire", IN_FIRE, CAMPFIRE, ON_FIRE, LAVA, HOT_FLOOR, FIREBALL, UNATTRIBUTED_FIREBALL);
        bind(refs, "is_projectile", ARROW, FIREBALL, UNATTRIBUTED_FIREBALL);
        bind(refs, "bypasses_invulnerability", FELL_OUT_OF_WORLD, GENERIC_KILL);
        bind(refs, "bypasses_resistance", FELL_OUT_OF_WORLD, GENERIC_KILL);
        // No is_explosion tag is bound here, unlike the game.
        bind(refs, "bypasses_armor", ON_FIRE, DROWN, GENERIC, DRAGON_BREATH, FALL, FELL_OUT_OF_WORLD, GENERIC_KILL);
    }

    @SafeVarargs
    private static void bind(Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> refs, String tag, ResourceKey<DamageType>... keys) {
        TagKey<DamageType> tagKey = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(tag));
        for (ResourceKey<DamageType> key : keys) refs.get(key).bindTags(List.of(tagKey));
    }
}
