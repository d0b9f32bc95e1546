/*
 * Registers client renderers: four entity types get their renderer factory through Fabric's
 * EntityRendererRegistry, and PRIMORDIAL_FORGE_BLOCK_ENTITY gets PrimordialForgeRenderer through
 * class_5616.method_32144. Nothing is stored here; the registries keep the factories.
 */
package garbevan.prominentbase.registry.client;

import garbevan.prominentbase.client.render.SkellakRenderer;
import garbevan.prominentbase.client.render.block.PrimordialForgeRenderer;
import garbevan.prominentbase.client.render.entity.DwarfRenderer;
import garbevan.prominentbase.client.render.entity.SerkonidRenderer;
import garbevan.prominentbase.client.render.entity.nonliving.ChallengePortalRenderer;
import garbevan.prominentbase.registry.ProminentBaseBlocks;
import garbevan.prominentbase.registry.ProminentBaseEntities;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_5616;

public class ProminentBaseRender {
    public static void registerEntityRenderers() {
        // Constructor references act as factories, so each renderer is built later from the
        // context the registry supplies rather than created now.
        EntityRendererRegistry.register(ProminentBaseEntities.SERKONID, SerkonidRenderer::new);
        EntityRendererRegistry.register(ProminentBaseEntities.DWARF, DwarfRenderer::new);
        EntityRendererRegistry.register(ProminentBaseEntities.SKELLAK, SkellakRenderer::new);
        EntityRendererRegistry.register(ProminentBaseEntities.CHALLENGE_PORTAL, ChallengePortalRenderer::new);
        // The lambda ignores its context argument because PrimordialForgeRenderer takes no
        // constructor arguments.
        class_5616.method_32144(ProminentBaseBlocks.PRIMORDIAL_FORGE_BLOCK_ENTITY,
                ctx -> new PrimordialForgeRenderer());
    }
}
