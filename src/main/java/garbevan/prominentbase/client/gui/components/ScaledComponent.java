/*
 * Wraps one child and draws it scaled uniformly by a fixed factor, anchored at the wrapper's own
 * top-left corner. The factor is fixed at construction, and instances come from create.
 */
package garbevan.prominentbase.client.gui.components;

import io.wispforest.owo.ui.container.WrappingParentComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

public class ScaledComponent<C extends Component> extends WrappingParentComponent<C> {
    private final float scale;
    protected ScaledComponent(Sizing horizontalSizing, Sizing verticalSizing, C child, float scale) {
        super(horizontalSizing, verticalSizing,child);
        this.scale = scale;
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        var matrices = context.method_51448();
        matrices.method_22903();
        // Translating by (1-scale) times the position before scaling keeps the corner in place:
        // scale 0.5 at x 100 translates by 50, and 0.5*100+50 = 100.
        matrices.method_46416((1-scale)*x,(1-scale)*y,0);
        matrices.method_22905(scale, scale,scale);
        super.draw(context, mouseX, mouseY, partialTicks, delta);
        // The child is drawn under the same scaled transform, before it is popped.
        child().draw(context, mouseX, mouseY, partialTicks, delta);
        matrices.method_22909();
    }

    public static <S extends Component> ScaledComponent<S> create(Sizing horizontalSizing, Sizing verticalSizing, S child,float scale) {
        return new ScaledComponent<>(horizontalSizing, verticalSizing,child,scale);
    }
}
