// Stand-in for NeoForge 21.1 (not NeoForge's code): fired when an entity is about to join a level; cancel to keep it out.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityJoinLevelEvent extends EntityEvent implements ICancellableEvent {
    private final Level level;
    private final boolean loadedFromDisk;

    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) {
        super(entity);
        this.level = level;
        this.loadedFromDisk = loadedFromDisk;
    }

    public Level getLevel() {
        return level;
    }

    /** True when the entity comes back from a saved chunk rather than being newly spawned. */
    public boolean loadedFromDisk() {
        return loadedFromDisk;
    }
}
