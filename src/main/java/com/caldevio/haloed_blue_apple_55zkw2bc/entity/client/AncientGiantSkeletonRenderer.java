/*
 * Renders the giant skeleton with the vanilla skeleton model and skin at five times normal size. A
 * held-item layer is added so that equipment in its hands is drawn. The parent renderer applies
 * scale to the pose stack before the model and its layers render.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity.client;

import com.caldevio.haloed_blue_apple_55zkw2bc.entity.AncientGiantSkeletonEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class AncientGiantSkeletonRenderer extends MobRenderer<AncientGiantSkeletonEntity, SkeletonModel<AncientGiantSkeletonEntity>> {
	/**
	 * One fixed skin from the default namespace, shared by every instance.
	 */
	private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/skeleton/skeleton.png");

	public AncientGiantSkeletonRenderer(EntityRendererProvider.Context context) {
		// The 2.0 shadow radius is set directly because the pose-stack scale does not reach it.
		super(context, new SkeletonModel<>(context.bakeLayer(ModelLayers.SKELETON)), 2.0F);
		// Layers render inside the scaled pose, so held items also appear fivefold.
		addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
	}

	@Override
	protected void scale(AncientGiantSkeletonEntity entity, PoseStack poseStack, float partialTickTime) {
		poseStack.scale(5.0F, 5.0F, 5.0F);
	}

	@Override
	public ResourceLocation getTextureLocation(AncientGiantSkeletonEntity entity) {
		return TEXTURE;
	}
}
