// Stand-in for AzureLib's ClientUtils.
package mod.azure.azurelib.util;

import net.minecraft.class_1657;
import net.minecraft.class_310;

public final class ClientUtils {
    private ClientUtils() {}

    public static class_1657 getClientPlayer() {
        class_310 client = class_310.method_1551();
        return client == null ? null : client.field_1724;
    }
}
