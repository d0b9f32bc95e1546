package garbevan.prominentbase.client.gui.components;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.cinders.CindersHelper;

import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Positioning;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class CindersDisplayComponent {
    public static final class_2960 CINDERS_TEXTURE = ProminentBase.id("textures/gui/cinders.png");
    
    /**
     * Adds a cinders display component to the UI at position (4, 4)
     * @param root The root FlowLayout to add the component to
     * @return The LabelComponent displaying the cinders amount (for updating later)
     */
    public static LabelComponent addToScreen(FlowLayout root) {
        return addToScreen(root, 4, 4);
    }
    
    /**
     * Adds a cinders display component to the UI at the specified position
     * @param root The root FlowLayout to add the component to
     * @param x The x position
     * @param y The y position
     * @return The LabelComponent displaying the cinders amount (for updating later)
     */
    public static LabelComponent addToScreen(FlowLayout root, int x, int y) {
        class_310 client = class_310.method_1551();
        int cinders = CindersHelper.getCinders(client.field_1724);
        
        // Add cinders icon
        root.child(Components.texture(CINDERS_TEXTURE, 0, 0, 16, 16, 16, 16)
            .positioning(Positioning.absolute(x, y)));
        
        // Add cinders count label (using LabelComponent for later updates)
        LabelComponent cindersLabel = (LabelComponent) Components.label(class_2561.method_43470(String.valueOf(cinders)))
            .shadow(true)
            .positioning(Positioning.absolute(x + 20, y + 4));
        root.child(cindersLabel);
        
        return cindersLabel;
    }
    
    /**
     * Updates the cinders display label with the current cinders amount
     * @param cindersLabel The LabelComponent to update
     */
    public static void updateCinders(LabelComponent cindersLabel) {
        if (cindersLabel != null) {
            class_310 client = class_310.method_1551();
            int cinders = CindersHelper.getCinders(client.field_1724);
            cindersLabel.text(class_2561.method_43470(String.valueOf(cinders)));
        }
    }
}
