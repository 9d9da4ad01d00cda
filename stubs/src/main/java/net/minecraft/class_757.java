// Stand-in for Minecraft's game renderer: its hand pass renders each hand's item, settled (equip progress 0).
package net.minecraft;

import org.joml.Matrix4f;

public class class_757 {
    private static final float FOV = 70f;

    private final class_759 heldItemRenderer = new class_759();
    private final class_4184 camera = new class_4184();
    private final class_11659 queue = new class_11659() {
    };

    /** The field of view, in degrees. */
    public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return FOV;
    }

    /** The hand pass. */
    public void method_3172(float tickDelta, boolean sleeping, Matrix4f projection) {
        method_3196(camera, tickDelta, false);
        class_742 player = class_310.method_1551().field_1724;
        class_4587 poseStack = new class_4587();
        heldItemRenderer.method_3228(player, tickDelta, 0f, class_1268.field_5808, 0f, player.mainHand, 0f,
                poseStack, queue, 0);
        heldItemRenderer.method_3228(player, tickDelta, 0f, class_1268.field_5810, 0f, player.offHand, 0f,
                poseStack, queue, 0);
    }
}
