/*
 * Brackets each class_759.method_3228 call with HandRenderState calls so that what it draws can be
 * tied to one hand and moved. Right after the method's first call to class_4587.method_22903, the
 * hand is registered with beginHand. HandItemTransform.apply then alters poseStack, so later
 * drawing in that method on that stack is affected. At each return, endHand closes the bracket.
 */
package com.dorterix.handitem.mixin;

import com.dorterix.handitem.HandItemTransform;
import com.dorterix.handitem.HandRenderState;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public class ItemInHandRendererMixin {

    @Inject(
            method = "method_3228",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_4587;method_22903()V",
                    shift = At.Shift.AFTER,
                    ordinal = 0
            )
    )
    private void handitem$applyHandTransform(
            class_742 player, float tickDelta, float pitch,
            class_1268 interactionHand,
            float swingProgress, class_1799 stack,
            float equipProgress, class_4587 poseStack,
            class_11659 collector,
            int light, CallbackInfo ci
    ) {
        // When stack.method_7960() is true, neither beginHand nor apply runs, yet endHand still
        // runs at RETURN for the same call.
        if (stack.method_7960()) return;

        // field_5808 maps to player.method_6068(); every other hand value maps to that result's
        // method_5928().
        class_1306 arm = interactionHand == class_1268.field_5808
                ? player.method_6068()
                : player.method_6068().method_5928();

        HandRenderState.beginHand(interactionHand, poseStack);
        HandItemTransform.apply(interactionHand, arm, equipProgress, poseStack);
    }

    @Inject(
            method = "method_3228",
            at = @At("RETURN")
    )
    private void handitem$endHandTransform(
            class_742 player, float tickDelta, float pitch,
            class_1268 interactionHand,
            float swingProgress, class_1799 stack,
            float equipProgress, class_4587 poseStack,
            class_11659 collector,
            int light, CallbackInfo ci
    ) {
        HandRenderState.endHand();
    }
}
