/*
 * Drives the editor screen with mouse, wheel and key commands, then checks the draw calls each
 * frame records and the settings they change. Before each test every setting is reset and the
 * editor is opened and drawn once, so the main-hand box is filled. After each test Escape closes
 * the editor. The fields hold the live settings and frame, so changes made through them reach the
 * game.
 */
package com.dorterix.handitem.ui;

import static com.dorterix.handitem.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorterix.handitem.Game;
import com.dorterix.handitem.HandItemConfig;
import com.dorterix.handitem.HandRenderState;
import com.dorterix.handitem.HandSettings;

import net.minecraft.class_1268;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The player holds an item in the main hand only, and opens the editor before each test. */
class HandEditorScreenTest {

    private final HandSettings main = HandItemConfig.get().forHand(class_1268.field_5808);
    private final HandSettings off = HandItemConfig.get().forHand(class_1268.field_5810);
    /**
     * This Frame is read after later frame commands and shows the new box, so it is updated in
     * place.
     */
    private final HandRenderState.Frame box = HandRenderState.frame(class_1268.field_5808);

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @BeforeEach
    void open() {
        // Without this reset, scales or offsets left by an earlier test would carry into the next
        // one.
        HandItemConfig.get().resetAll();
        run("key 91", "tick", "frame");
    }

    @AfterEach
    void close() {
        run("key 256");
    }

    private static void assertDrawn(String frame, String... calls) {
        // A failing check prints the whole frame's draw calls.
        for (String call : calls) assertTrue(frame.contains(call), call + " in\n" + frame);
    }

    @Test
    void panelSelectsAHandAndSetsOrResetsItsSize() {
        String frame = run("frame");
        assertDrawn(frame, "centred text \"Hand Item Editor\"", "\"Main Hand\" yellow", "\"Off Hand\" gray",
                "\"Size: 1.00x\"", "text \"X +0.000   Y +0.000\"", "text \"Drag the box to move\"",
                "text \"Drag handles or scroll to scale\"", "text \"Arrows nudge, Shift fine, R resets\"");
        assertFalse(frame.contains("This hand holds no item"));

        // The point 134,37 hits the Off Hand button, and 52,37 hits the Main Hand button. The off
        // hand is empty, so the notice appears.
        assertDrawn(run("click 134 37", "frame"), "\"Main Hand\" gray", "\"Off Hand\" yellow",
                "text \"This hand holds no item\" yellow");
        run("click 93 60", "drag 300 60", "release 300 60");
        assertEquals(8f, off.scaleX, 1e-5f);
        assertEquals(8f, off.scaleY, 1e-5f);
        assertEquals(8f, off.scaleZ, 1e-5f);
        assertDrawn(run("frame"), "\"Size: 8.00x\"");

        main.offsetX = 0.1f;
        run("click 52 99");
        // The point 52,99 resets only the selected off hand and leaves main changed. The point
        // 134,99 then resets both hands.
        assertTrue(off.isDefault() && !main.isDefault());
        off.offsetY = 0.1f;
        run("click 134 99");
        assertTrue(off.isDefault() && main.isDefault());
    }

    @Test
    void sizeSliderMapsItsTrackFromAnEighthToEightBothWays() {
        // At x 14 the slider value is 0, giving an eighth. At 93 it gives 1, and dragging past the
        // track's end clamps to 8.
        run("click 14 60");
        assertEquals(0.125f, main.scaleX, 1e-6f);
        run("click 93 60");
        assertEquals(1f, main.scaleY, 1e-6f);
        run("drag 300 60", "release 300 60");
        assertEquals(8f, main.scaleZ, 1e-5f);

        main.setUniformScale(2f);
        // The slider stub draws a value v at 14 + round(v × (width − 8)). A fill at 114 for 2x
        // fits v = 2/3 on a track 158 wide, which is also the width that puts 93 at the middle,
        // where the size is 1.
        assertDrawn(run("click 52 37", "frame"), "\"Size: 2.00x\"", "fill 114,52 to 122,70 #FFC6C6C6");
    }

    @Test
    void draggingTheBoxKeepsTheItemUnderTheMouse() {
        float x = box.centerX(), y = box.centerY();
        // The frames after the drag redraw the item so the box shows where the drag moved it. The
        // check expects the centre to follow the mouse within one GUI pixel.
        run("click " + x + " " + y, "drag " + (x - 30) + " " + (y - 15), "frame", "frame", "frame");
        run("release " + (x - 30) + " " + (y - 15));
        assertEquals(x - 30, box.centerX(), 1f);
        assertEquals(y - 15, box.centerY(), 1f);
    }

    @Test
    void aHandleInsideTheBodyScalesAnEdgesAxisOrACornersThree() {
        // The point x1 + 2 − 3 is one GUI pixel inside the box's right edge, on the edge handle
        // within the body.
        float right = box.x1 + 2 - 3, bottom = box.y1 + 2 - 3, y = box.centerY();
        run("click " + right + " " + y, "drag " + (right + 20) + " " + y, "release " + (right + 20) + " " + y);
        assertTrue(main.scaleX > 1.2f);
        assertEquals(1f, main.scaleY);
        assertEquals(1f, main.scaleZ);

        main.reset();
        run("frame", "click " + right + " " + bottom, "drag " + (right + 10) + " " + (bottom + 10));
        // A corner drag must raise all three scales together to the same value.
        assertTrue(main.scaleX > 1.1f && main.scaleX == main.scaleY && main.scaleY == main.scaleZ);
    }

    @Test
    void wheelArrowsAndRScaleNudgeAndResetTheSelectedHand() {
        // One notch of the wheel is expected to give a factor of 1.08.
        run("scroll 300 200 1");
        assertEquals(1.08f, main.scaleX, 1e-5f);
        run("scroll 50 50 1");
        assertEquals(1.08f, main.scaleZ, 1e-5f);

        run("frame");
        float x = box.centerX(), y = box.centerY();
        // Key 262 (right arrow) moves the box 4 GUI pixels. Key 264 (down arrow) with modifier bit
        // 1 (Shift) moves it 1 pixel. Key 82 (R) resets the hand.
        run("key 262", "frame");
        assertEquals(x + 4, box.centerX(), 0.1f);
        run("key 264 1", "frame");
        assertEquals(y + 1, box.centerY(), 0.1f);
        run("key 82");
        assertTrue(main.isDefault());
    }

    @Test
    void aClickSelectsTheOtherHandsBoxAndGrabsNothingInsideThePanel() {
        assertDrawn(run("click 134 37", "frame"), "#70FFFFFF");
        // With the off hand selected, a click on the main item's box selects the main hand again.
        assertDrawn(run("click " + box.centerX() + " " + box.centerY(), "frame"), "\"Main Hand\" yellow");

        main.offsetX = -0.5f;
        run("frame");
        // An offset of −0.5 puts part of the main box under the panel. A press there must grab
        // nothing, so offsetX stays at −0.5.
        assertTrue(box.x0 < 170);
        run("click 176 150", "drag 250 150", "frame", "frame", "release 250 150");
        assertEquals(-0.5f, main.offsetX);
    }
}
