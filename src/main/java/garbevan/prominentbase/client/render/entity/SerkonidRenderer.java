/*
 * Configures the shared trader renderer for serkonids with the serkonid animator, the styles under
 * the "serkonid/" prefix and SerkonidStyles.PRIMARY_COLOR as the default style.
 */
package garbevan.prominentbase.client.render.entity;

import garbevan.prominentbase.client.render.TraderRenderer;
import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;
import garbevan.prominentbase.entity.serkonid.SerkonidStyles;

import net.minecraft.class_5617;

public class SerkonidRenderer extends TraderRenderer<SerkonidEntity> {
    public SerkonidRenderer(class_5617.class_5618 context) {
        // Unlike the dwarf mounts, the first mount attaches to the item_holder bone with no
        // offsets, while the second sits on left_forearm with its own offsets.
        super(context, "serkonid", SerkonidEntity.SerkonidAnimator::new,
                EntityStyleEntry.EntityStyleType.getStylesWithPrefix("serkonid/"), SerkonidStyles.PRIMARY_COLOR,
                HandMount.of("item_holder"),
                HandMount.of("left_forearm", 0, -0.6F, -0.1F, -42.5F, 0, 0));
    }
}
