/*
 * At the start of every class_10444.method_65604 call, passes the render state itself and the
 * incoming poseStack to HandRenderState.captureItem. The cast through Object is needed because the
 * mixin class is not declared as class_10444.
 */
package com.dorterix.handitem.mixin;

import com.dorterix.handitem.HandRenderState;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class)
public class ItemStackRenderStateMixin {

    @Inject(method = "method_65604", at = @At("HEAD"))
    private void handitem$captureHandItemBounds(class_4587 poseStack, class_11659 queue, int light, int overlay, int outlineColor, CallbackInfo ci) {
        HandRenderState.captureItem((class_10444) (Object) this, poseStack);
    }
}
