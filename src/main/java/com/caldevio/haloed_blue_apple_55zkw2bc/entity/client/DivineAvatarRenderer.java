/*
 * Renders the divine avatar as a humanoid model baked from the player layer, with a mod-specific
 * texture, enlarged 5.6 times. The constructor fixes the model and shadow, and the parent calls
 * scale and getTextureLocation on every frame.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity.client;

import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DivineAvatarEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DivineAvatarRenderer extends MobRenderer<DivineAvatarEntity, HumanoidModel<DivineAvatarEntity>> {

    /**
     * Path inside this mod's assets namespace, shared by every instance.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "haloed_blue_apple_55zkw2bc", "textures/entity/divine_avatar.png");

    public DivineAvatarRenderer(EntityRendererProvider.Context context) {
        // The shadow radius of 2.8 equals 0.5 × 5.6, keeping the shadow proportional to the scaled
        // body.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 2.8f);
    }

    @Override
    protected void scale(DivineAvatarEntity entity, PoseStack poseStack, float partialTickTime) {
        // A non-integer uniform factor, applied before the model and any layers draw.
        poseStack.scale(5.6f, 5.6f, 5.6f);
    }

    @Override
    public ResourceLocation getTextureLocation(DivineAvatarEntity entity) {
        return TEXTURE;
    }
}
