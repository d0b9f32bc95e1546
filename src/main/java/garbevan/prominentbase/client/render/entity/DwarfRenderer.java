/*
 * Configures the shared trader renderer for dwarves: the dwarf animator, every style registered
 * under the "dwarf/" prefix with DwarfStyles.BASE as the default, and an item mount on each arm.
 */
package garbevan.prominentbase.client.render.entity;

import garbevan.prominentbase.client.render.TraderRenderer;
import garbevan.prominentbase.entity.serkonid.DwarfEntity;
import garbevan.prominentbase.entity.serkonid.DwarfStyles;
import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;

import net.minecraft.class_5617;

public class DwarfRenderer extends TraderRenderer<DwarfEntity> {
    public DwarfRenderer(class_5617.class_5618 context) {
        // Both arm mounts use identical offsets, so items held in either hand sit symmetrically.
        super(context, "dwarf", DwarfEntity.DwarfAnimator::new,
                EntityStyleEntry.EntityStyleType.getStylesWithPrefix("dwarf/"), DwarfStyles.BASE,
                HandMount.of("right_arm", 0, -0.5F, 0, -42.5F, 0, 0),
                HandMount.of("left_arm", 0, -0.5F, 0, -42.5F, 0, 0));
    }
}
