// Stand-in for NeoForge 21.1 (not NeoForge's code): mod-bus event where mods give their entity types attributes.
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        this.map.put(entity, map);
    }

    /** Stand-in: what was put, read by the loader into DefaultAttributes. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getEntries() {
        return map;
    }
}
