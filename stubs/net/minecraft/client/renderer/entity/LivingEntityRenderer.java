// Stand-in for Minecraft 1.21.1 (not the game's code): a living entity's renderer: layers and scale hook.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Applied to the pose before the model is drawn. */
    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    /** Stand-in: the pose that drawing this entity would use (only the scale hook is applied). */
    public PoseStack standInPose(T entity, float partialTick) {
        PoseStack poseStack = new PoseStack();
        scale(entity, poseStack, partialTick);
        return poseStack;
    }
}
