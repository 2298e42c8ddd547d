package com.bellerex.mcai.client;

import com.bellerex.mcai.entity.WakerEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * WakerRenderer — a human-shaped mob.
 *
 * Reuses vanilla's {@link ModelLayers#PLAYER} model with {@code slim} off.
 * {@link ItemInHandLayer} is what renders the held item in his hand: without
 * it an equipped item is carried invisibly.
 *
 * Texture: entity/freddy.png. Swap the PNG to re-skin — no code change needed.
 */
public class WakerRenderer extends MobRenderer<WakerEntity, PlayerModel<WakerEntity>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("mcai", "textures/entity/freddy.png");

    public WakerRenderer(EntityRendererProvider.Context context) {
        // false selects the wide-armed player model; 0.5F is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
        // Needed for a held item to be drawn.
        this.addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(WakerEntity entity) {
        // Every instance uses the same texture.
        return TEXTURE;
    }
}
