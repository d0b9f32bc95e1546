// Stand-in for Iris: shaders are never active here; the current dimension reads as the overworld.
package net.irisshaders.iris;

import net.irisshaders.iris.shaderpack.DimensionId;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;

public class Iris {
    /**
     * Always the overworld here; Iris reports the client's current dimension.
     */
    public static NamespacedId getCurrentDimension() { return DimensionId.OVERWORLD; }
}
