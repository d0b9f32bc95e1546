/*
 * Hooks method_3192 of class_757 so the cursor-drawing delegate runs, with the shadowed class_310
 * and the method's local class_332, just before its call to method_15407.
 */
package garbevan.prominentbase.mixin.client.render;

import com.llamalad7.mixinextras.sugar.Local;

import garbevan.prominentbase.mixindelegates.client.render.CursorRenderMixinDelegates;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class CursorRenderMixin {
    /**
     * Must match the target's field name and type, or the mixin fails to apply.
     */
    @Shadow @Final class_310 field_4015;

    @Inject(method = "method_3192(FJZ)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3695;method_15407()V"))
    private void prominentbase$renderInjectCursor(float tickDelta, long startTime, boolean tick, CallbackInfo ci, @Local class_332 context) {
        CursorRenderMixinDelegates.drawCursor(this.field_4015, context);
    }
}
