/*
 * Renders the giant enderman with the vanilla enderman model and skin, enlarged sevenfold. The
 * constructor bakes the model once, and on each frame the parent renderer calls scale before
 * drawing and getTextureLocation to pick the skin.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity.client;

import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantEndermanEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AncientGiantEndermanRenderer extends MobRenderer<AncientGiantEndermanEntity, EndermanModel<AncientGiantEndermanEntity>> {
	/**
	 * One shared skin from the default namespace, used for every instance.
	 */
	private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/enderman/enderman.png");

	public AncientGiantEndermanRenderer(EntityRendererProvider.Context context) {
		// The 3.0 shadow radius is not affected by the pose-stack scale, so it is sized by hand
		// for the enlarged body.
		super(context, new EndermanModel<>(context.bakeLayer(ModelLayers.ENDERMAN)), 3.0F);
	}

	@Override
	protected void scale(AncientGiantEndermanEntity entity, PoseStack poseStack, float partialTickTime) {
		// A uniform factor keeps the model's proportions.
		poseStack.scale(7.0F, 7.0F, 7.0F);
	}

	@Override
	public ResourceLocation getTextureLocation(AncientGiantEndermanEntity entity) {
		return TEXTURE;
	}
}
