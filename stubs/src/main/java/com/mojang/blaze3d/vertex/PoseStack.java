// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d.vertex.PoseStack): a plain working replacement; the real game supplies this class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Translation-only pose stack: enough for GUI drawing offsets. */
public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] top = {0, 0, 0};

    public void pushPose() { stack.push(top.clone()); }
    public void popPose() { top = stack.pop(); }
    public void translate(double x, double y, double z) { top[0] += x; top[1] += y; top[2] += z; }
    public void translate(float x, float y, float z) { translate((double) x, (double) y, (double) z); }
    public boolean clear() { return stack.isEmpty(); }
    public double offsetX() { return top[0]; }
    public double offsetY() { return top[1]; }
}
