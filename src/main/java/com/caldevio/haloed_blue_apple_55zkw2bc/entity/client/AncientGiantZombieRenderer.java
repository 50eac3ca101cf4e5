/*
 * Renders the giant zombie with the humanoid model baked from the zombie layer and the vanilla
 * zombie skin, enlarged fivefold. Only the base model is drawn, because no layers are added.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity.client;

import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantZombieEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AncientGiantZombieRenderer extends MobRenderer<AncientGiantZombieEntity, HumanoidModel<AncientGiantZombieEntity>> {
	/**
	 * A fixed skin from the default namespace, the same for every instance.
	 */
	private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png");

	public AncientGiantZombieRenderer(EntityRendererProvider.Context context) {
		// The shadow radius of 2.0 is independent of the 5x model scale below.
		super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 2.0F);
	}

	@Override
	protected void scale(AncientGiantZombieEntity entity, PoseStack poseStack, float partialTickTime) {
		// Scaling happens before the model renders, so every part grows equally.
		poseStack.scale(5.0F, 5.0F, 5.0F);
	}

	@Override
	public ResourceLocation getTextureLocation(AncientGiantZombieEntity entity) {
		return TEXTURE;
	}
}
