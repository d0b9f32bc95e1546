/*
 * Lets an entity declare its style types and get its styles from a component looked up on the
 * entity itself.
 */
package garbevan.prominentbase.entity.style;

import garbevan.prominentbase.entity.serkonid.EntityStyleEntry;
import garbevan.prominentbase.entity.serkonid.EntityStyles;
import garbevan.prominentbase.entity.serkonid.EntityStylesComponent;

public interface StyledEntity {
    EntityStyleEntry.EntityStyleType[] getStyleTypes();

    default EntityStyles getStyles() {
        // The styles come from the component that KEY finds for this instance, not from
        // getStyleTypes.
        return EntityStylesComponent.KEY.get(this).getStyles();
    }
}
