// Stand-in for Minecraft 1.21.1: plain replacement; the real game supplies this class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Translation only: enough for GUI drawing offsets. */
public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] top = {0, 0};

    public void pushPose() { stack.push(top.clone()); }
    public void popPose() { top = stack.pop(); }
    public void translate(float x, float y, float z) { top[0] += x; top[1] += y; }
    public double offsetX() { return top[0]; }
    public double offsetY() { return top[1]; }
}
