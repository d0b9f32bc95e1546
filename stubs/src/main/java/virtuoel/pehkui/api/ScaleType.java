// Stand-in for Pehkui's ScaleType: keeps one ScaleData per entity.
package virtuoel.pehkui.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.class_1297;

public final class ScaleType {
    private final Map<class_1297, ScaleData> data = Collections.synchronizedMap(new WeakHashMap<>());

    public ScaleData getScaleData(class_1297 entity) {
        return data.computeIfAbsent(entity, e -> new ScaleData());
    }
}
