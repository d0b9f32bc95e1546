// Stand-in for AzureLib's AzAnimationControllerContainer: an animator's controllers by name.
package mod.azure.azurelib.rewrite.animation.controller;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AzAnimationControllerContainer<T> {
    private final Map<String, AzAnimationController<T>> controllers = new LinkedHashMap<>();

    @SafeVarargs
    public final void add(AzAnimationController<T>... added) {
        for (AzAnimationController<T> c : added) controllers.put(c.name(), c);
    }

    public AzAnimationController<T> getOrNull(String name) { return controllers.get(name); }
    public Collection<AzAnimationController<T>> getAll() { return controllers.values(); }
}
