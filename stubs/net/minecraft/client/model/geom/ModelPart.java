// Stand-in for Minecraft 1.21.1 (not the game's code): a baked model part (no geometry is kept).
package net.minecraft.client.model.geom;

public class ModelPart {
}
