// Stand-in for Minecraft's entity.projectile.ProjectileUtil (class_1675): ray casts against entity boxes.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public class class_1675 {
    /** The closest entity (other than {@code entity}) in {@code box} matching {@code predicate} whose box the segment
     *  from {@code min} to {@code max} crosses, within the squared distance {@code maxDistance}. */
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, double maxDistance) { // raycast
        double best = maxDistance;
        class_1297 hit = null;
        class_243 hitPos = null;
        for (class_1297 other : entity.method_37908().method_8335(entity, box, predicate)) {
            class_238 otherBox = other.method_5829().method_1014(0.3);
            Optional<class_243> at = otherBox.method_1006(min) ? Optional.of(min) : otherBox.method_992(min, max);
            if (at.isEmpty()) continue;
            double d = min.method_1025(at.get());
            if (d < best || best == 0.0) {
                best = d;
                hit = other;
                hitPos = at.get();
            }
        }
        return hit == null ? null : new class_3966(hit, hitPos);
    }
}
