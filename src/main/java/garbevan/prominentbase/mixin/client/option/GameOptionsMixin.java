/*
 * Hooks the end of two class_315 methods and passes the shadowed field_1897 File to
 * ProminentClientOptions. loadFrom is called after method_1636 returns, and appendTo is called
 * after method_1640 returns.
 */
package garbevan.prominentbase.mixin.client.option;

import garbevan.prominentbase.client.ProminentClientOptions;

import java.io.File;

import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_315.class)
public abstract class GameOptionsMixin {
    @Shadow
    @Final
    private File field_1897;

    @Inject(method = "method_1636()V", at = @At("RETURN"))
    private void prominent$loadCustomOptions(CallbackInfo ci) {
        ProminentClientOptions.loadFrom(this.field_1897);
    }

    /**
     * At RETURN, appendTo runs only after method_1640's own body has finished with the file.
     */
    @Inject(method = "method_1640()V", at = @At("RETURN"))
    private void prominent$writeCustomOptions(CallbackInfo ci) {
        ProminentClientOptions.appendTo(this.field_1897);
    }
}
