// Stand-in for Minecraft 1.21.1 (not the game's code): the creeper's model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class CreeperModel<T extends Entity> extends EntityModel<T> {
    public CreeperModel(ModelPart root) {
    }
}
