/*
 * Exposes owo's protected CursorAdapter field lastCursorStyle through OwoCursorAdapterAccessor, so
 * other code can cast a CursorAdapter to that interface and read the last style it recorded.
 */
package garbevan.prominentbase.mixin.client.render.owo;

import garbevan.prominentbase.mixindelegates.interfaces.client.render.owo.OwoCursorAdapterAccessor;

import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.util.CursorAdapter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(CursorAdapter.class)
public class OwoCursorAdapterMixin implements OwoCursorAdapterAccessor {
    @Shadow
    protected CursorStyle lastCursorStyle;

    @Override
    public CursorStyle prominentbase$getCursorStyle() {
        return this.lastCursorStyle;
    }
}
