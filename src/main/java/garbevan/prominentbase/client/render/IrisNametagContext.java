/*
 * Temporarily sets Iris's captured current-entity id to the id Iris maps to the name tag, so
 * nameplate geometry is shaded as a name tag, and then restores the previous id. Callers pair push
 * and pop: push returns the id it replaced, or NO_CONTEXT when nothing changed, and pop restores
 * only a real id. Iris types are reached only through the nested Holder, which push enters only
 * when the Iris mod is loaded, and any throwable from Iris is swallowed.
 */
package garbevan.prominentbase.client.render;

import it.unimi.dsi.fastutil.objects.Object2IntFunction;

import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings;
import net.irisshaders.iris.uniforms.CapturedRenderingState;

/**
 * Overrides Iris's current rendered entity while NPC nameplates emit their own geometry.
 */
public final class IrisNametagContext {
    /**
     * Sentinel returned by push when nothing was changed, telling pop to do nothing.
     */
    public static final int NO_CONTEXT = Integer.MIN_VALUE;

    private static final boolean IRIS_LOADED =
            FabricLoader.getInstance().isModLoaded("iris");

    private IrisNametagContext() {
    }

    public static int push() {
        if (!IRIS_LOADED) return NO_CONTEXT;
        try {
            return Holder.push();
        } catch (Throwable ignored) {
            return NO_CONTEXT;
        }
    }

    public static void pop(int previousEntityId) {
        if (previousEntityId == NO_CONTEXT) return;
        try {
            Holder.pop(previousEntityId);
        } catch (Throwable ignored) {
            // An Iris internal change must never break rendering.
        }
    }

    /**
     * Iris classes are referenced only here, so they are resolved only when Holder is first used.
     */
    private static final class Holder {
        private static final NamespacedId NAME_TAG_ID = new NamespacedId("minecraft", "name_tag");

        static int push() {
            Object2IntFunction<NamespacedId> entityIds =
                    WorldRenderingSettings.INSTANCE.getEntityIds();
            // With no entity id map there is nothing to map the name tag to, so the captured state
            // is left as it is.
            if (entityIds == null) return NO_CONTEXT;
            int previous = CapturedRenderingState.INSTANCE.getCurrentRenderedEntity();
            CapturedRenderingState.INSTANCE.setCurrentEntity(entityIds.applyAsInt(NAME_TAG_ID));
            return previous;
        }

        static void pop(int previous) {
            CapturedRenderingState.INSTANCE.setCurrentEntity(previous);
        }
    }
}
