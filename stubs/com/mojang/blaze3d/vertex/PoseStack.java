// Stand-in for Minecraft 1.21.1 (not the game's code): a stack of poses keeping scale and translation (nothing is drawn).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Each pose is {scaleX, scaleY, scaleZ, x, y, z}. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[]{1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void scale(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    public void translate(double x, double y, double z) {
        float[] pose = poses.peek();
        pose[3] += (float) (pose[0] * x);
        pose[4] += (float) (pose[1] * y);
        pose[5] += (float) (pose[2] * z);
    }

    /** Stand-in: the current pose as {scaleX, scaleY, scaleZ, x, y, z}. */
    public float[] standInPose() {
        return poses.peek().clone();
    }
}
