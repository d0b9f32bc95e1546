/*
 * Renders the Skellak entity through AzureLib. The constructor passes in a config from a static
 * helper, which gives every Skellak the same geometry and texture, the Skellak animator, a render
 * type built from that same texture, and an auto-glowing layer.
 */
package garbevan.prominentbase.client.render;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.entity.Skellak;

import mod.azure.azurelib.rewrite.render.entity.AzEntityRenderer;
import mod.azure.azurelib.rewrite.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.rewrite.render.layer.AzAutoGlowingLayer;

import net.minecraft.class_1921;
import net.minecraft.class_5617;

public class SkellakRenderer extends AzEntityRenderer<Skellak> {

    public SkellakRenderer(class_5617.class_5618 context) {
        super(createConfig(), context);
    }

    /**
     * Runs inside the constructor's super call, so it has to be static. The model and texture
     * lambdas ignore the entity they are given.
     */
    private static AzEntityRendererConfig<Skellak> createConfig() {

        var builder = AzEntityRendererConfig
            .builder(
                e -> ProminentBase.id("geo/entity/skellak.geo.json"),
                e -> ProminentBase.id("textures/entity/skellak/skellak.png")
            )
            .setAnimatorProvider(Skellak.SkellakAnimator::new)
            .setRenderType(e -> class_1921.method_23576(ProminentBase.id("textures/entity/skellak/skellak.png")))
            .addRenderLayer(new AzAutoGlowingLayer<>());
        
        return builder.build();
    }
}
