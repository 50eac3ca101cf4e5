// Stand-in for Minecraft 1.21.1 (not the game's code): base of entity models (no geometry is kept).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
