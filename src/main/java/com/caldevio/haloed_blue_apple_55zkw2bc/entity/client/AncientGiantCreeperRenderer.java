/*
 * Draws a creeper-type entity with the vanilla creeper renderer, enlarged fivefold on every axis;
 * model, texture and animation all come from the parent class.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Creeper;

public class AncientGiantCreeperRenderer extends CreeperRenderer {
	public AncientGiantCreeperRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	protected void scale(Creeper livingEntity, PoseStack poseStack, float partialTickTime) {
		// Replaces rather than extends the parent's scaling step, so only this fixed factor
		// applies.
		poseStack.scale(5.0F, 5.0F, 5.0F);
	}
}
