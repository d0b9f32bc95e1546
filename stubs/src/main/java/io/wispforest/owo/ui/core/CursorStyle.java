// Stand-in for owo-lib's CursorStyle: the cursor shape a component asks for.
package io.wispforest.owo.ui.core;

public enum CursorStyle { NONE, POINTER, TEXT, HAND, MOVE }
