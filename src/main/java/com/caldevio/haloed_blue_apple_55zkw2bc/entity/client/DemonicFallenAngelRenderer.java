/*
 * Renders the demonic fallen angel as a humanoid model, baked from the zombie layer, with its own
 * texture from this mod's namespace, enlarged fourfold. The parent renderer calls scale each frame
 * before drawing and asks getTextureLocation for the skin.
 */
package com.caldevio.haloed_blue_apple_55zkw2bc.entity.client;

import com.caldevio.haloed_blue_apple_55zkw2bc.entity.DemonicFallenAngelEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DemonicFallenAngelRenderer extends MobRenderer<DemonicFallenAngelEntity, HumanoidModel<DemonicFallenAngelEntity>> {

    /**
     * Resolves to the entity texture folder under this mod's assets namespace, not the default
     * one.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "haloed_blue_apple_55zkw2bc", "textures/entity/demonic_fallen_angel.png");

    public DemonicFallenAngelRenderer(EntityRendererProvider.Context context) {
        // The shadow radius of 0.7 is given to the parent and stays at that size, because the
        // pose-stack scale does not affect it.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.7f);
    }

    @Override
    protected void scale(DemonicFallenAngelEntity entity, PoseStack poseStack, float partialTickTime) {
        // At 4x, a standard humanoid model of about two blocks is drawn roughly eight blocks tall.
        poseStack.scale(4.0f, 4.0f, 4.0f);
    }

    @Override
    public ResourceLocation getTextureLocation(DemonicFallenAngelEntity entity) {
        return TEXTURE;
    }
}
