// Stand-in for Minecraft 1.21.1 (not the game's code): the enderman's humanoid model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class EndermanModel<T extends LivingEntity> extends HumanoidModel<T> {
    public EndermanModel(ModelPart root) {
        super(root);
    }
}
