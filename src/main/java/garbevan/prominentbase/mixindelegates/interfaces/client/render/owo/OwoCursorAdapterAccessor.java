/*
 * Declares a single prefixed getter exposing an owo-lib CursorStyle from its implementer.
 */
package garbevan.prominentbase.mixindelegates.interfaces.client.render.owo;

import io.wispforest.owo.ui.core.CursorStyle;

public interface OwoCursorAdapterAccessor {

    CursorStyle prominentbase$getCursorStyle();

}
