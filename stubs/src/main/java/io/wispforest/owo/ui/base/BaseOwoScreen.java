// Stand-in for owo-lib's BaseOwoScreen: a screen whose content is an owo component tree. On init
// (or buildUi(), which init calls) it creates the adapter (createAdapter), lets the subclass build
// the tree (build), then lays it out over the screen; later inits only lay it out again. Render,
// mouse and key input go to the adapter.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentComponent;

import net.minecraft.Screen;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.jetbrains.annotations.NotNull;

public abstract class BaseOwoScreen<R extends ParentComponent> extends Screen {
    protected OwoUIAdapter<R> uiAdapter = null;

    protected BaseOwoScreen(class_2561 title) { super(title); }

    protected BaseOwoScreen() { this(class_2561.method_43473()); }

    protected abstract @NotNull OwoUIAdapter<R> createAdapter();

    protected abstract void build(R rootComponent);

    /** Creates the adapter and builds the tree the first time; lays it out again afterwards. */
    public void buildUi() {
        if (uiAdapter != null) {
            uiAdapter.moveAndResize(0, 0, field_22789, field_22790);
            return;
        }
        // An exception thrown while building the tree propagates here. owo-lib catches it, reports
        // it and marks the screen invalid.
        uiAdapter = createAdapter();
        build(uiAdapter.rootComponent);
        uiAdapter.inflateAndMount();
    }

    public OwoUIAdapter<R> uiAdapter() { return uiAdapter; }

    protected <C extends Component> C component(Class<C> expectedClass, String id) {
        return uiAdapter.rootComponent.childById(expectedClass, id);
    }

    @Override
    protected void method_25426() { buildUi(); } // init

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { // render
        if (uiAdapter != null) uiAdapter.render(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) { // mouseClicked
        return (uiAdapter != null && uiAdapter.mouseClicked(mouseX, mouseY, button)) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) { // mouseScrolled
        return (uiAdapter != null && uiAdapter.mouseScrolled(mouseX, mouseY, amount)) || super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { // keyPressed
        return (uiAdapter != null && uiAdapter.keyPressed(keyCode, scanCode, modifiers)) || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) { // charTyped
        return (uiAdapter != null && uiAdapter.charTyped(chr, modifiers)) || super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25432() { // removed
        if (uiAdapter != null) uiAdapter.dispose();
        super.method_25432();
    }
}
