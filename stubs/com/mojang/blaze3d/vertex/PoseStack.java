// Stand-in for the game's transform stack: 2D translation and scale only, as the host draws no depth.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    // Each pose is {translateX, translateY, scaleX, scaleY}.
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0, 0, 1, 1});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void scale(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    public float screenX(float x) {
        return poses.peek()[0] + x * poses.peek()[2];
    }

    public float screenY(float y) {
        return poses.peek()[1] + y * poses.peek()[3];
    }
}
