/*
 * Draws the Dante entity as a player-shaped mob with slim arms, a fixed skin texture and the items
 * it holds. The constructor assembles the model, shadow and layer, and the texture lookup ignores
 * which entity it is given.
 */
package com.bellerex.mcai.client;

import com.bellerex.mcai.entity.DanteEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class DanteRenderer extends MobRenderer<DanteEntity, PlayerModel<DanteEntity>> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            MinecraftAIClient.MOD_ID, "textures/entity/dante.png"
    );

    /**
     * The boolean true picks the slim-arm player model, and 0.5 is the shadow radius passed to the
     * mob renderer.
     */
    public DanteRenderer(EntityRendererProvider.Context context) {
        // Player model with slim arms
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM), true), 0.5f);

        // Item-in-hand rendering — shows the items Dante is holding
        this.addLayer(new ItemInHandLayer<>(
                this,
                context.getItemInHandRenderer()
        ));
    }

    @Override
    public ResourceLocation getTextureLocation(DanteEntity entity) {
        return TEXTURE;
    }
}
