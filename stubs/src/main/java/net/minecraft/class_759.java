// Stand-in for Minecraft's held-item renderer: draws one hand's item at that hand's anchor.
package net.minecraft;

public class class_759 {
    private static final float ANCHOR_X = 0.56f;
    private static final float ANCHOR_Y = -0.52f;
    private static final float ANCHOR_Z = -0.72f;
    private static final float EQUIP_DROP = -0.6f;

    /**
     * swingProgress is ignored in this stub, so the item never swings as it does in the game's
     * renderer, and an empty stack draws nothing.
     */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                            class_1799 stack, float equipProgress, class_4587 poseStack, class_11659 queue, int light) {
        poseStack.method_22903();
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        poseStack.method_46416((arm == class_1306.field_6183 ? 1f : -1f) * ANCHOR_X,
                ANCHOR_Y + EQUIP_DROP * equipProgress, ANCHOR_Z);
        if (!stack.method_7960()) {
            String which = hand == class_1268.field_5808 ? "main" : "off";
            new class_10444(which + " hand: " + stack.item).method_65604(poseStack, queue, light, 0, 0);
        }
        poseStack.method_22909();
    }
}
