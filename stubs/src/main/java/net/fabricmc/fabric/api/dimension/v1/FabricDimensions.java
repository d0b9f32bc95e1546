// Stand-in for Fabric API's FabricDimensions: moves an entity to a target position, possibly in another world.
package net.fabricmc.fabric.api.dimension.v1;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

public final class FabricDimensions {
    private FabricDimensions() {
    }

    /** Players go through ServerPlayerEntity.teleport(world, x, y, z, yaw, pitch); other entities only within their world. */
    public static <E extends class_1297> E teleport(E entity, class_3218 destination, class_5454 target) {
        class_243 pos = target.field_25879;
        if (entity instanceof class_3222 player) {
            player.method_14251(destination, pos.field_1352, pos.field_1351, pos.field_1350, target.field_25881, target.field_25882);
        } else if (entity.method_37908() == destination) {
            entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, target.field_25881, target.field_25882);
        } else {
            throw new UnsupportedOperationException("stand-in: only players can be teleported to another world");
        }
        entity.method_18799(target.field_25880);
        return entity;
    }
}
