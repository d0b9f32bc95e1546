// Stand-in for EMI's WidgetHolder: collects the widgets a recipe adds.
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetHolder {
    private final List<Widget> widgets = new ArrayList<>();

    public <T extends Widget> T add(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<Widget> getWidgets() { return widgets; }
}
