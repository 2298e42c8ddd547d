/*
 * Checks the entity renderers registered in the booted client: they must map Dante and Freddy to
 * the expected texture locations, and each texture must be a readable image on the test classpath.
 */
package com.bellerex.mcai.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.bellerex.mcai.MinecraftAIMod;
import com.bellerex.mcai.TestGame;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** The renderers the client built at start give Dante and Freddy textures that are there to load. */
class RenderersTest {
    /**
     * Looks up the renderer for the entity's type and compares its texture location, written as
     * namespace:path. It then opens /assets/<namespace>/<path>. A null stream means the file is
     * absent, and a null from ImageIO.read means no image reader accepts it.
     */
    private static <T extends Entity> void assertTexture(T entity, String expected) throws IOException {
        ResourceLocation texture = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity).getTextureLocation(entity);
        assertEquals(expected, texture.toString());
        try (InputStream in = RenderersTest.class.getResourceAsStream("/assets/" + texture.getNamespace() + "/" + texture.getPath())) {
            assertNotNull(in, texture + " is missing");
            assertNotNull(ImageIO.read(in), texture + " is not an image");
        }
    }

    @Test
    void danteAndFreddyTexturesResolveToTheirPngs() throws IOException {
        // create builds the entities without adding them to the level.
        var level = TestGame.boot().server.overworld();
        assertTexture(MinecraftAIMod.DANTE.get().create(level), "mcai:textures/entity/dante.png");
        assertTexture(MinecraftAIMod.WAKER.get().create(level), "mcai:textures/entity/freddy.png");
    }
}
