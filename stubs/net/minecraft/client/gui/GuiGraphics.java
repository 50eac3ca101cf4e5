// Stand-in for Minecraft 1.21.1 (not the game's code): records what a screen asks to draw instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Stand-in: every call in screen coordinates, as "fill x1 y1 x2 y2 #AARRGGBB" or "text 'string' x y #RRGGBB". */
    public final List<String> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int dx = dx(), dy = dy();
        calls.add(String.format("fill %d %d %d %d #%08X", x1 + dx, y1 + dy, x2 + dx, y2 + dy, color));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        calls.add(String.format("text '%s' %d %d #%06X", text.getString(), x + dx(), y + dy(), color & 0xFFFFFF));
        return x + text.getString().length() * 6;
    }

    private int dx() {
        return Math.round(pose.standInPose()[3]);
    }

    private int dy() {
        return Math.round(pose.standInPose()[4]);
    }
}
