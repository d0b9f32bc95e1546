// Stand-in for Fabric API's FabricItemGroup: a builder for a creative tab.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.ItemGroup;

public final class FabricItemGroup {
    private FabricItemGroup() {
    }

    public static ItemGroup.Builder builder() {
        return new ItemGroup.Builder();
    }
}
