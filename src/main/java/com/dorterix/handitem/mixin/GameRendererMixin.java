/*
 * Feeds two points in class_757 into HandRenderState. After method_3196 returns, its float result
 * goes to setHandFov, but only when changingFov is false. At the start of method_3172, beginFrame
 * runs before that method's own body.
 */
package com.dorterix.handitem.mixin;

import com.dorterix.handitem.HandRenderState;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public class GameRendererMixin {

    @Inject(method = "method_3196", at = @At("RETURN"))
    private void handitem$captureHandFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> cir) {
        if (!changingFov) {
            HandRenderState.setHandFov(cir.getReturnValueF());
        }
    }

    @Inject(method = "method_3172", at = @At("HEAD"))
    private void handitem$beginHandRender(float tickDelta, boolean sleeping, Matrix4f projection, CallbackInfo ci) {
        HandRenderState.beginFrame();
    }
}
