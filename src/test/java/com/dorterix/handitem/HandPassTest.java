package com.dorterix.handitem;

import static com.dorterix.handitem.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_10444;
import net.minecraft.class_1268;
import net.minecraft.class_4587;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HandPassTest {

    private static final String MAIN = "main hand: diamond_sword at (0.460, -0.470, -0.720) scale (1.50, 1.50, 1.50)\n";
    private static final String OFF = "off hand: stick at (-0.560, -0.520, -0.720) scale %s\n";

    @BeforeAll
    static void start() throws Exception {
        // The off hand has no block: it gets the defaults.
        Game.start("{\"mainHand\": {\"offsetX\": -0.1, \"offsetY\": 0.05, \"scaleX\": 1.5, \"scaleY\": 1.5, \"scaleZ\": 1.5}}");
    }

    @Test
    void eachHeldItemIsDrawnWithItsOwnHandsSettings() {
        assertEquals(MAIN + OFF.formatted("(1.00, 1.00, 1.00)"), run("hold off stick", "frame"));
        // An empty off hand prints no line, so only the main hand's line remains.
        assertEquals(MAIN, run("hold off empty", "frame"));
    }

    @Test
    void theLeftArmScalesAboutItsMirroredAnchor() {
        HandSettings off = HandItemConfig.get().forHand(class_1268.field_5810);
        off.setUniformScale(2f);
        // The off-hand position is the same at scale 2 as at scale 1, so scaling does not move the
        // item's anchor.
        assertEquals(MAIN + OFF.formatted("(2.00, 2.00, 2.00)"), run("hold off stick", "frame", "hold off empty"));
        off.reset();
    }

    @Test
    void eachFrameReadsBackTheBoxAndTheJacobianOfEachHeldItem() {
        run("hold off stick", "frame", "hold off empty");
        HandRenderState.Frame main = HandRenderState.frame(class_1268.field_5808);
        HandRenderState.Frame off = HandRenderState.frame(class_1268.field_5810);
        assertTrue(main.valid && off.valid);
        assertTrue(off.x0 >= 0 && off.x1 < main.x0 && main.x1 <= 427 && main.y0 >= 0 && main.y1 <= 240);

        // The offset that the Jacobian gives for a screen delta moves the box by about that delta
        // (linearised at the item's centre, so its nearer edges move a little more).
        float centerX = main.centerX(), centerY = main.centerY();
        float[] offset = new float[2];
        // A true return means the Jacobian could be inverted and the offset was written.
        assertTrue(main.offsetForScreenDelta(10, -5, offset));
        HandSettings settings = HandItemConfig.get().forHand(class_1268.field_5808);
        settings.offsetX += offset[0];
        settings.offsetY += offset[1];
        // The main Frame read earlier is read again after this draw, so the frame updates it in
        // place. The offset is undone right after the draw so the shared settings return to the
        // configured ones.
        run("frame");
        settings.offsetX -= offset[0];
        settings.offsetY -= offset[1];
        assertEquals(centerX + 10, main.centerX(), 0.5f);
        assertEquals(centerY - 5, main.centerY(), 0.5f);
    }

    @Test
    void anItemBehindTheCameraLeavesItsFrameInvalid() {
        class_4587 poseStack = new class_4587();
        // The items in front print negative z, so moving this pose one unit along positive z puts
        // the item behind the camera.
        poseStack.method_46416(0f, 0f, 1f);
        HandRenderState.beginFrame();
        HandRenderState.beginHand(class_1268.field_5808, poseStack);
        HandRenderState.captureItem(new class_10444("main hand: stick"), poseStack);
        assertFalse(HandRenderState.frame(class_1268.field_5808).valid);
    }

    @Test
    void aDegenerateJacobianGivesNoOffset() {
        // A Frame that no capture has filled is expected to give no offset and to leave the output
        // array unused.
        assertFalse(new HandRenderState.Frame().offsetForScreenDelta(4, 0, new float[2]));
    }
}
