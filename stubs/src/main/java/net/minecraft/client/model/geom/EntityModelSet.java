// Stand-in for Minecraft 1.21.1 (net.minecraft.client.model.geom.EntityModelSet): a plain working replacement; the real game supplies this class.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

/** Bakes a layer into a humanoid part tree (head, body, arms, legs), each with no geometry. */
public class EntityModelSet {
    private static final String[] HUMANOID = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg",
            "jacket", "left_sleeve", "right_sleeve", "left_pants", "right_pants", "ear", "cloak"};

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        for (String name : HUMANOID) parts.put(name, new ModelPart(Map.of()));
        return new ModelPart(parts);
    }
}
