// Stand-in for AzureLib's AzArmorRendererRegistry: the armor renderer of each item, created on first use.
package mod.azure.azurelib.rewrite.render.armor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.class_1792;

public final class AzArmorRendererRegistry {
    private static final Map<class_1792, Supplier<AzArmorRenderer>> SUPPLIERS = new ConcurrentHashMap<>();
    private static final Map<class_1792, AzArmorRenderer> RENDERERS = new ConcurrentHashMap<>();

    private AzArmorRendererRegistry() {}

    public static void register(Supplier<AzArmorRenderer> supplier, class_1792... items) {
        for (class_1792 item : items) SUPPLIERS.put(item, supplier);
    }

    public static AzArmorRenderer getOrNull(class_1792 item) {
        Supplier<AzArmorRenderer> supplier = SUPPLIERS.get(item);
        return supplier == null ? null : RENDERERS.computeIfAbsent(item, i -> supplier.get());
    }
}
