// Stand-in for Iris's WorldRenderingSettings: no shader pack is loaded, so there is no entity id map.
package net.irisshaders.iris.shaderpack.materialmap;

import it.unimi.dsi.fastutil.objects.Object2IntFunction;

public class WorldRenderingSettings {
    public static final WorldRenderingSettings INSTANCE = new WorldRenderingSettings();

    public Object2IntFunction<NamespacedId> getEntityIds() { return null; }
}
