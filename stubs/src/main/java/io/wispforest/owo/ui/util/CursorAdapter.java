// Stand-in for owo-lib's CursorAdapter: sets the window's cursor shape. No window here; it only
// remembers the last style applied (the mod's mixin reads lastCursorStyle).
package io.wispforest.owo.ui.util;

import io.wispforest.owo.ui.core.CursorStyle;

public class CursorAdapter {
    protected CursorStyle lastCursorStyle = CursorStyle.POINTER;

    protected CursorAdapter() {}

    public static CursorAdapter ofClientWindow() { return new CursorAdapter(); }

    public void applyStyle(CursorStyle style) { this.lastCursorStyle = style; }

    public void dispose() { this.lastCursorStyle = CursorStyle.POINTER; }
}
