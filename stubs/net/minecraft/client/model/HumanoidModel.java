// Stand-in for Minecraft 1.21.1 (not the game's code): a humanoid model (no geometry is kept).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public HumanoidModel(ModelPart root) {
    }
}
