// Stand-in for owo-lib's Surface: the background a parent component draws. Drawing does nothing
// here; a surface keeps its name so the tree can be inspected.
package io.wispforest.owo.ui.core;

public interface Surface {
    Surface BLANK = named("blank");
    Surface DARK_PANEL = named("dark_panel");
    Surface VANILLA_TRANSLUCENT = named("vanilla_translucent");

    void draw(OwoUIDrawContext context, ParentComponent component);

    private static Surface named(String name) {
        return new Surface() {
            @Override
            public void draw(OwoUIDrawContext context, ParentComponent component) {}

            @Override
            public String toString() { return name; }
        };
    }
}
