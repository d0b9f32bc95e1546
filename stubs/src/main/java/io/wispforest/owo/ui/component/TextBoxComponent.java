// Stand-in for owo-lib's TextBoxComponent (owo's extends Minecraft's TextFieldWidget; here only
// its getText, method_1882, is kept): an editable line of text. text(String) sets it and tells the
// onChanged listeners; typing goes through onCharTyped / onKeyPress (backspace) when focused.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.util.EventSource;

public class TextBoxComponent extends BaseComponent {
    protected String text = "";
    protected final EventSource<OnChanged> changedEvents = new EventSource<>();

    protected TextBoxComponent(Sizing horizontalSizing) {
        this.horizontalSizing.set(horizontalSizing);
        this.verticalSizing.set(Sizing.fixed(20));
        this.cursorStyle = CursorStyle.TEXT;
    }

    public String method_1882() { return text; } // getText

    public TextBoxComponent text(String text) {
        String newText = text == null ? "" : text;
        if (!newText.equals(this.text)) {
            this.text = newText;
            for (OnChanged listener : changedEvents.listeners()) listener.onChanged(newText);
        }
        return this;
    }

    public EventSource<OnChanged> onChanged() { return changedEvents; }

    @Override
    public boolean canFocus() { return true; }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        super.onMouseDown(mouseX, mouseY, button);
        return true;
    }

    @Override
    public boolean onCharTyped(char chr, int modifiers) {
        // Characters are only ever appended at the end. There is no cursor or selection, unlike
        // the vanilla text field owo's box builds on, which inserts at the cursor.
        if (Character.isISOControl(chr)) return false;
        text(text + chr);
        return true;
    }

    @Override
    public boolean onKeyPress(int keyCode, int scanCode, int modifiers) {
        // Only backspace (GLFW key 259) is handled, and it removes the last character. Arrows,
        // delete and other editing keys are ignored here.
        if (keyCode == 259 && !text.isEmpty()) { // backspace
            text(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}

    @FunctionalInterface
    public interface OnChanged {
        void onChanged(String value);
    }
}
