// Stand-in for Minecraft 1.21.1 (not the game's code): a baked model part; it only remembers its layer (no geometry).
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
