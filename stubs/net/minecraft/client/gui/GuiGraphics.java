// Stand-in for Minecraft 1.21.1 (not the game's code): what screens draw on; drawing does nothing here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return x + text.getString().length() * 6;
    }
}
