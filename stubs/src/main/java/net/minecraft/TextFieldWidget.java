// Stand-in for Minecraft's client.gui.widget.TextFieldWidget: an editable line of text (not drawn).
package net.minecraft;

import java.util.function.Consumer;

public class TextFieldWidget {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public TextFieldWidget() { }

    public String method_1882() { return text; } // getText

    public void method_1852(String text) { // setText
        // No text predicate is checked and no cursor or selection moved, unlike Minecraft's field,
        // which ignores text its predicate refuses.
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public void method_1880(int maxLength) { // setMaxLength
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text.substring(0, maxLength));
    }

    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; } // setChangedListener
}
