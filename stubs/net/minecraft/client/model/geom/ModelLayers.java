// Stand-in for Minecraft 1.21.1 (not the game's code): the vanilla model layers the mod's renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation CREEPER = main("creeper");
    public static final ModelLayerLocation ENDERMAN = main("enderman");
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation SKELETON = main("skeleton");
    public static final ModelLayerLocation ZOMBIE = main("zombie");

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(name), "main");
    }
}
