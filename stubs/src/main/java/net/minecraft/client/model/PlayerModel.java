// Stand-in for Minecraft 1.21.1 (net.minecraft.client.model.PlayerModel): a plain working replacement; the real game supplies this class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
    }

    /** Stand-in accessor: whether the model has slim arms. */
    public boolean isSlim() { return slim; }
}
