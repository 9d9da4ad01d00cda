package com.dorterix.handitem;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_4587;

/**
 * The single source of truth for how a held item deviates from vanilla placement.
 */
public final class HandItemTransform {

    /**
     * Pivot around which the scale is applied, relative to the hand's pose stack. X is mirrored
     * for the left arm.
     */
    private static final float ANCHOR_X = 0.56f;
    private static final float ANCHOR_Y = -0.52f;
    private static final float ANCHOR_Z = -0.72f;

    /** Equip progress translates Y down by {@code 0.6 * equipProgress}. */
    private static final float EQUIP_DROP = -0.6f;

    private HandItemTransform() {
    }

    /**
     * Applies the user's offset/scale for {@code hand} to {@code poseStack}. No-op when
     * that hand is left untouched, so the vanilla path is unaffected for
     * players who never open the editor.
     */
    public static void apply(class_1268 hand, class_1306 arm, float equipProgress,
                             class_4587 poseStack) {
        HandSettings settings = HandItemConfig.get().forHand(hand);
        if (settings.isDefault()) return;

        // The pivot's X mirrors for any arm other than field_6183: 0.56 becomes -0.56.
        float x = (arm == class_1306.field_6183 ? 1f : -1f) * ANCHOR_X;
        // The pivot follows the equip animation. For example, equipProgress 0.5 gives y = -0.52 -
        // 0.3 = -0.82.
        float y = ANCHOR_Y + EQUIP_DROP * equipProgress;
        float z = ANCHOR_Z;

        // The offset is applied before the scale, so it moves the item by the same amount whatever
        // the scale.
        poseStack.method_46416(settings.offsetX, settings.offsetY, 0f);
        // Translating to the pivot, scaling, then translating back keeps the anchor fixed while
        // the model grows around it. Reordering these three calls moves the pivot.
        poseStack.method_46416(x, y, z);
        poseStack.method_22905(settings.scaleX, settings.scaleY, settings.scaleZ);
        poseStack.method_46416(-x, -y, -z);
    }
}
