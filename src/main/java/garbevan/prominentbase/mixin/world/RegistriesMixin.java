/*
 * Wraps one registry-creation call in the static initializer of class_7923 so that the block
 * registry is built with a different default id and default-entry supplier, while the wrapped call
 * itself still runs.
 */
package garbevan.prominentbase.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7922;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_7923.class)
public class RegistriesMixin {

    /**
     * Makes bedrock the default entry of the block registry.
     */
    @WrapOperation(method = "<clinit>()V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7923;method_47489(Lnet/minecraft/class_5321;Ljava/lang/String;Lnet/minecraft/class_7923$class_6889;)Lnet/minecraft/class_7922;", ordinal = 2))
    private static class_7922<class_2248> prominentbase$registerBlocks(class_5321<? extends class_2378<class_2248>> key, String defaultId, class_7923.class_6889<class_2248> initializer, Operation<class_7922<class_2248>> original) {
        // ordinal = 2 picks the third method_47489 call in <clinit>, counting from zero; the
        // incoming defaultId and initializer are ignored, and the cast gives the lambda the
        // functional type the wrapped call expects.
        return original.call(key, "bedrock", (class_7923.class_6889<class_2248>) registry -> class_2246.field_9987);
    }
}
