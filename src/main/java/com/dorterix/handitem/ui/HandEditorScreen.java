/*
 * Edits per-hand offsets and scales through HandSettings objects taken from HandItemConfig, using
 * the bounds HandRenderState reports for each hand. A left press outside the panel hit-tests the
 * focused hand's box and snapshots the mouse, box centre and scales in beginGrab. Drag events
 * record the cursor and, for handles, rescale from that snapshot. Every render first runs
 * settleDrag, which nudges the offsets toward the grabbed centre plus any move delta. Settings are
 * changed in place as edits happen and are only saved by method_25419.
 */
package com.dorterix.handitem.ui;

import com.dorterix.handitem.HandItemConfig;
import com.dorterix.handitem.HandRenderState;
import com.dorterix.handitem.HandSettings;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The transform editor: one slim panel with a single 1px border, and no background
 * effect behind it.
 *
 * The focused hand's real render bounds (HandRenderState) are drawn in the world as a
 * box with eight resize handles; dragging the box repositions, dragging a handle
 * scales. The other hand's box is shown faintly, and clicking it switches the active hand.
 */
public class HandEditorScreen extends class_437 {

    /**
     * Panel spans x 8..178 and y 8..158; two HALF_W buttons plus a 6px gap fill INNER_W (76 + 6 +
     * 76 = 158), leaving a 6px margin each side (14 + 158 = 172 = 178 - 6).
     */
    private static final int PANEL_X = 8;
    private static final int PANEL_Y = 8;
    private static final int PANEL_W = 170;
    private static final int PANEL_H = 150;
    private static final int INNER_X = 14;
    private static final int INNER_W = 158;
    private static final int HALF_W  = 76;

    /**
     * Colours are 0xAARRGGBB; the panel fill, shadow and inactive outline have alpha below 0xFF so
     * the world shows through.
     */
    private static final int PANEL_BG     = 0xD2101014;
    private static final int PANEL_BORDER = 0xFF4C4C55;
    private static final int TEXT         = 0xFFFFFFFF;
    private static final int TEXT_DIM     = 0xFF9A9AA4;
    private static final int BOX_LINE     = 0xFFFFFFFF;
    private static final int BOX_SHADOW   = 0xB0000000;
    private static final int BOX_INACTIVE = 0x70FFFFFF;
    private static final int HANDLE_FILL  = 0xFFF2F2F2;
    private static final int HANDLE_HOVER = 0xFFFFD24A;
    private static final int HANDLE_EDGE  = 0xFF202024;

    /** Fit-box padding around the hand's drawn geometry, and the thinnest allowed box. */
    private static final float BOX_PAD     = 2f;
    /**
     * boxOf widens any side shorter than this around its centre.
     */
    private static final float BOX_MIN     = 24f;
    /**
     * A handle is hit within 4.5px of its centre on both axes, a 9x9 area just larger than the
     * drawn 8x8 handle.
     */
    private static final float HANDLE_REACH = 4.5f;
    /** Per-frame position correction cap during a drag, so a bad frame can never jump. */
    private static final float MAX_SETTLE_STEP = 0.35f;
    /** Base of the size slider's log scale: value 0 ↔ scale 1/8, value 1 ↔ scale 8. */
    private static final float SLIDER_SPAN = 8f;

    /**
     * MOVE is the box body; the other eight are handle positions placed by handleX and handleY.
     */
    private enum Grab { MOVE, N, S, E, W, NE, NW, SE, SW }

    private final HandItemConfig config = HandItemConfig.get();
    /**
     * Reused output array for offsetForScreenDelta: index 0 is added to offsetX, index 1 to
     * offsetY.
     */
    private final float[] solved = new float[2];

    private class_1268 hand = class_1268.field_5808;
    /**
     * Null when no drag is active; set by beginGrab and cleared by a left release or selectHand.
     */
    private Grab grab;
    /**
     * Snapshot taken at press time; only mouseNowX/Y change during the drag, so resize and move
     * are always measured from the press.
     */
    private double grabStartMouseX, grabStartMouseY;
    private double grabCenterX, grabCenterY;
    private double mouseNowX, mouseNowY;
    private float grabScaleX, grabScaleY, grabScaleZ;

    private class_4185 mainHandButton;
    private class_4185 offHandButton;
    private SizeSlider sizeSlider;

    public HandEditorScreen() {
        super(class_2561.method_43471("handitem.title"));
    }

    /**
     * Looked up on each call so every edit follows the currently focused hand.
     */
    private HandSettings settings() {
        return config.forHand(hand);
    }

    private class_1268 otherHand() {
        return hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
    }

    /**
     * Rows: hand buttons at y 28, slider at 52, reset buttons at 90; the gap at 76 holds the
     * offset readout from drawPanelText.
     */
    @Override
    protected void method_25426() {
        int y = PANEL_Y + 20;

        // The returned widgets are kept so refreshHandButtons can relabel them later.
        mainHandButton = method_37063(class_4185.method_46430(
                class_2561.method_43471("handitem.main_hand"),
                b -> selectHand(class_1268.field_5808))
                .method_46434(INNER_X, y, HALF_W, 18).method_46431());
        offHandButton = method_37063(class_4185.method_46430(
                class_2561.method_43471("handitem.off_hand"),
                b -> selectHand(class_1268.field_5810))
                .method_46434(INNER_X + HALF_W + 6, y, HALF_W, 18).method_46431());
        y += 24;

        // SizeSlider syncs from the focused hand in its constructor, so it is built after hand has
        // its initial value.
        sizeSlider = method_37063(new SizeSlider(INNER_X, y, INNER_W, 18));
        y += 38;

        method_37063(class_4185.method_46430(class_2561.method_43471("handitem.reset_hand"), b -> {
            settings().reset();
            syncSlider();
        }).method_46434(INNER_X, y, HALF_W, 18).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("handitem.reset_all"), b -> {
            config.resetAll();
            syncSlider();
        }).method_46434(INNER_X + HALF_W + 6, y, HALF_W, 18).method_46431());

        // Must follow creation of both hand buttons, which it dereferences.
        refreshHandButtons();
    }

    /**
     * Clearing grab stops a drag from carrying its snapshot of one hand over to the other.
     */
    private void selectHand(class_1268 target) {
        hand = target;
        grab = null;
        refreshHandButtons();
        syncSlider();
    }

    /**
     * The focused hand's label gets field_1054 and the other gets field_1080, so exactly one
     * button is marked.
     */
    private void refreshHandButtons() {
        boolean main = hand == class_1268.field_5808;
        mainHandButton.method_25355(class_2561.method_43471("handitem.main_hand")
                .method_27692(main ? class_124.field_1054 : class_124.field_1080));
        offHandButton.method_25355(class_2561.method_43471("handitem.off_hand")
                .method_27692(main ? class_124.field_1080 : class_124.field_1054));
    }

    /**
     * Guards calls made before method_25426 has created the slider.
     */
    private void syncSlider() {
        if (sizeSlider != null) sizeSlider.syncFromConfig();
    }

    /* ---------------- background: no blur, not even vanilla's darkener ---------------- */

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Intentionally empty: no blur and no darkening behind the editor.
    }

    /**
     * settleDrag runs before any drawing, using whatever frame HandRenderState holds at that
     * moment.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        settleDrag();

        // The editor's only background fill.
        context.method_25294(PANEL_X, PANEL_Y, PANEL_X + PANEL_W, PANEL_Y + PANEL_H, PANEL_BG);
        context.method_73198(PANEL_X, PANEL_Y, PANEL_W, PANEL_H, PANEL_BORDER);

        // Widgets draw over the panel fill; text and boxes draw after them so they sit on top.
        super.method_25394(context, mouseX, mouseY, delta);

        drawPanelText(context);
        drawInactiveBox(context);
        drawActiveBox(context, mouseX, mouseY);
    }

    private void drawPanelText(class_332 context) {
        context.method_27534(field_22793, field_22785, PANEL_X + PANEL_W / 2, PANEL_Y + 7, TEXT);

        HandSettings s = settings();
        // %+ always prints a sign, e.g. 0.5 shows as "+0.500" and -0.25 as "-0.250".
        String offsets = String.format("X %+.3f   Y %+.3f", s.offsetX, s.offsetY);
        context.method_27535(field_22793, class_2561.method_43470(offsets), INNER_X, PANEL_Y + 68, TEXT_DIM);

        int lineY = PANEL_Y + 108;
        HandRenderState.Frame frame = HandRenderState.frame(hand);
        // When the focused hand has no valid frame an extra line is shown, pushing the three hints
        // down 10px (last hint at y 146 instead of 136).
        if (!frame.valid) {
            context.method_27535(field_22793,
                    class_2561.method_43471("handitem.hint.empty").method_27692(class_124.field_1054),
                    INNER_X, lineY, TEXT);
            lineY += 10;
        }
        context.method_27535(field_22793, class_2561.method_43471("handitem.hint.drag"), INNER_X, lineY, TEXT_DIM);
        context.method_27535(field_22793, class_2561.method_43471("handitem.hint.handles"), INNER_X, lineY + 10, TEXT_DIM);
        context.method_27535(field_22793, class_2561.method_43471("handitem.hint.keys"), INNER_X, lineY + 20, TEXT_DIM);
    }

    /**
     * The other hand gets only a faint outline, with no handles or shadow.
     */
    private void drawInactiveBox(class_332 context) {
        HandRenderState.Frame frame = HandRenderState.frame(otherHand());
        if (!frame.valid) return;
        float[] box = boxOf(frame);
        outline(context, box, BOX_INACTIVE);
    }

    private void drawActiveBox(class_332 context, int mouseX, int mouseY) {
        HandRenderState.Frame frame = HandRenderState.frame(hand);
        if (!frame.valid) return;

        float[] box = boxOf(frame);

        // shadow under the line keeps the thin white outline readable over bright grass/snow
        float[] shadow = new float[]{box[0] - 1f, box[1] - 1f, box[2] + 1f, box[3] + 1f};
        outline(context, shadow, BOX_SHADOW);
        outline(context, box, BOX_LINE);

        // While dragging, the grabbed handle stays highlighted even after the cursor leaves it; a
        // MOVE grab highlights no handle because MOVE is skipped below.
        Grab hovered = grab != null ? grab : hitTest(box, mouseX, mouseY);
        for (Grab g : Grab.values()) {
            if (g == Grab.MOVE) continue;
            double hx = handleX(g, box);
            double hy = handleY(g, box);
            drawHandle(context, hx, hy, g == hovered);
        }
    }

    /**
     * Corners are rounded to whole pixels, and width and height are at least 1 so a collapsed box
     * still draws.
     */
    private void outline(class_332 context, float[] box, int color) {
        int x0 = Math.round(box[0]);
        int y0 = Math.round(box[1]);
        int x1 = Math.round(box[2]);
        int y1 = Math.round(box[3]);
        context.method_73198(x0, y0, Math.max(1, x1 - x0), Math.max(1, y1 - y0), color);
    }

    /**
     * An 8x8 dark square with a 6x6 fill inset, leaving a 1px edge.
     */
    private void drawHandle(class_332 context, double cx, double cy, boolean hovered) {
        int x = (int) Math.round(cx);
        int y = (int) Math.round(cy);
        context.method_25294(x - 4, y - 4, x + 4, y + 4, HANDLE_EDGE);
        context.method_25294(x - 3, y - 3, x + 3, y + 3, hovered ? HANDLE_HOVER : HANDLE_FILL);
    }

    /**
     * Pads the frame by 2px, then enforces BOX_MIN per axis about the centre; e.g. x 100..110 pads
     * to 98..112, width 14 is under 24, so it becomes 93..117 around 105.
     */
    private float[] boxOf(HandRenderState.Frame frame) {
        float x0 = frame.x0 - BOX_PAD, y0 = frame.y0 - BOX_PAD;
        float x1 = frame.x1 + BOX_PAD, y1 = frame.y1 + BOX_PAD;

        float cx = (x0 + x1) * 0.5f, cy = (y0 + y1) * 0.5f;
        if (x1 - x0 < BOX_MIN) { x0 = cx - BOX_MIN * 0.5f; x1 = cx + BOX_MIN * 0.5f; }
        if (y1 - y0 < BOX_MIN) { y0 = cy - BOX_MIN * 0.5f; y1 = cy + BOX_MIN * 0.5f; }
        return new float[]{x0, y0, x1, y1};
    }

    /**
     * West handles sit on the left edge, east ones on the right; N, S and MOVE use the horizontal
     * centre.
     */
    private double handleX(Grab g, float[] box) {
        return switch (g) {
            case NW, W, SW -> box[0];
            case NE, E, SE -> box[2];
            default -> (box[0] + box[2]) * 0.5;
        };
    }

    private double handleY(Grab g, float[] box) {
        return switch (g) {
            case NW, N, NE -> box[1];
            case SW, S, SE -> box[3];
            default -> (box[1] + box[3]) * 0.5;
        };
    }

    /**
     * Handles are tested before the body, and their reach extends 4.5px outside the box, so a
     * press just outside an edge still grabs it; returns null when nothing is hit.
     */
    private Grab hitTest(float[] box, double mx, double my) {
        // Corners win over edges, edges over body.
        Grab[] order = {Grab.NW, Grab.NE, Grab.SW, Grab.SE, Grab.N, Grab.S, Grab.W, Grab.E};
        for (Grab g : order) {
            if (Math.abs(mx - handleX(g, box)) <= HANDLE_REACH && Math.abs(my - handleY(g, box)) <= HANDLE_REACH) {
                return g;
            }
        }
        if (mx >= box[0] && mx <= box[2] && my >= box[1] && my <= box[3]) return Grab.MOVE;
        return null;
    }

    private boolean inPanel(double mx, double my) {
        return mx >= PANEL_X && mx <= PANEL_X + PANEL_W && my >= PANEL_Y && my <= PANEL_Y + PANEL_H;
    }

    /* ---------------- interaction ---------------- */

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Widgets get the press first; only an event.method_74245() of 0 is handled here.
        if (super.method_25402(event, doubleClick)) return true;
        if (event.method_74245() != 0) return false;
        double mx = event.comp_4798(), my = event.comp_4799();
        // Presses in the panel that no widget took are left unconsumed and never start a drag.
        if (inPanel(mx, my)) return false;

        HandRenderState.Frame active = HandRenderState.frame(hand);
        // The focused hand is tested first, so where both boxes overlap the press drags the
        // focused hand.
        Grab hit = active.valid ? hitTest(boxOf(active), mx, my) : null;
        if (hit != null) {
            beginGrab(hit, boxOf(active), mx, my);
            return true;
        }

        // Click on the other hand's box → focus it.
        HandRenderState.Frame other = HandRenderState.frame(otherHand());
        if (other.valid && hitTest(boxOf(other), mx, my) != null) {
            selectHand(otherHand());
            return true;
        }
        return false;
    }

    /**
     * mouseNow starts at the press point, so a settleDrag before any drag event sees zero move
     * delta. Scales are snapshotted so each resize multiplies the press-time scale instead of
     * compounding.
     */
    private void beginGrab(Grab hit, float[] box, double mx, double my) {
        grab = hit;
        grabStartMouseX = mx;
        grabStartMouseY = my;
        mouseNowX = mx;
        mouseNowY = my;
        grabCenterX = (box[0] + box[2]) * 0.5;
        grabCenterY = (box[1] + box[3]) * 0.5;
        HandSettings s = settings();
        grabScaleX = s.scaleX;
        grabScaleY = s.scaleY;
        grabScaleZ = s.scaleZ;
    }

    /**
     * Resizes are applied on each drag event from the press snapshot.
     */
    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        if (grab != null) {
            mouseNowX = event.comp_4798();
            mouseNowY = event.comp_4799();
            if (grab != Grab.MOVE) applyResize();
            // MOVE is intentionally a no-op here: the position is recomputed each frame by
            // settleDrag, from the clicked center plus the total mouse delta.
            return true;
        }
        return super.method_25403(event, dx, dy);
    }

    /**
     * Only a release with method_74245() of 0 ends a grab; other releases go to super.
     */
    @Override
    public boolean method_25406(class_11909 event) {
        if (grab != null && event.method_74245() == 0) {
            grab = null;
            return true;
        }
        return super.method_25406(event);
    }

    /**
     * Each wheel unit multiplies all three scales by 1.08, e.g. wheelY 1 gives ×1.08 and -1 gives
     * ×~0.926. Each axis is clamped separately, so a clamped axis can change the ratio between
     * axes. Scrolls over the panel go to super.
     */
    @Override
    public boolean method_25401(double mx, double my, double wheelX, double wheelY) {
        if (wheelY != 0 && !inPanel(mx, my)) {
            HandSettings s = settings();
            float factor = (float) Math.pow(1.08, wheelY);
            s.scaleX = HandSettings.clampScale(s.scaleX * factor);
            s.scaleY = HandSettings.clampScale(s.scaleY * factor);
            s.scaleZ = HandSettings.clampScale(s.scaleZ * factor);
            syncSlider();
            return true;
        }
        return super.method_25401(mx, my, wheelX, wheelY);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        int keyCode = event.comp_4795();
        int mods = event.comp_4797();
        boolean fine = (mods & 1) != 0; // hold shift for 1px steps instead of 4px
        float step = fine ? 1f : 4f;

        // GLFW key codes: 263 is left arrow and 265 is up arrow; unlisted keys fall through to
        // super.
        switch (keyCode) {
            case 262 -> { nudge(step, 0); return true; }   // right arrow
            case 263 -> { nudge(-step, 0); return true; }
            case 264 -> { nudge(0, step); return true; }   // down arrow
            case 265 -> { nudge(0, -step); return true; }
            case 82  -> { settings().reset(); syncSlider(); return true; } // R
            default -> { return super.method_25404(event); }
        }
    }

    /** Moves the focused hand by one screen-pixel step without changing its size. */
    private void nudge(float screenDx, float screenDy) {
        // Nothing changes when there is no valid frame or offsetForScreenDelta returns false;
        // unlike settleDrag, the solved step is not capped.
        HandRenderState.Frame frame = HandRenderState.frame(hand);
        if (!frame.valid || !frame.offsetForScreenDelta(screenDx, screenDy, solved)) return;

        HandSettings s = settings();
        s.offsetX = HandSettings.clampOffset(s.offsetX + solved[0]);
        s.offsetY = HandSettings.clampOffset(s.offsetY + solved[1]);
    }

    /* ---------------- position settling ---------------- */

    /**
     * Keeps the hand under the cursor while dragging, including while a resize is
     * changing the geometry. The mouse-delta term is computed from the initial click
     * position, never from a one-frame drag delta, so it does not stack with this correction.
     */
    private void settleDrag() {
        // The target is the press-time box centre, moved by the total mouse delta only for MOVE,
        // so resizes try to keep the centre fixed.
        if (grab == null) return;

        HandRenderState.Frame frame = HandRenderState.frame(hand);
        if (!frame.valid) return;

        double targetX = grabCenterX;
        double targetY = grabCenterY;
        if (grab == Grab.MOVE) {
            targetX += mouseNowX - grabStartMouseX;
            targetY += mouseNowY - grabStartMouseY;
        }

        double errorX = targetX - frame.centerX();
        double errorY = targetY - frame.centerY();
        // A dead zone of 0.05px on both axes stops tiny corrections every frame.
        if (Math.abs(errorX) < 0.05 && Math.abs(errorY) < 0.05) return;
        if (!frame.offsetForScreenDelta(errorX, errorY, solved)) return;

        // Each axis step is capped by clampStep; e.g. if a 50px error solves to an offset change
        // of 1.2, this frame applies 0.35 and later frames close the rest.
        HandSettings s = settings();
        s.offsetX = HandSettings.clampOffset(s.offsetX + clampStep(solved[0]));
        s.offsetY = HandSettings.clampOffset(s.offsetY + clampStep(solved[1]));
    }

    private static float clampStep(float value) {
        // NaN or infinite solutions become 0, leaving that offset unchanged this frame.
        if (!Float.isFinite(value)) return 0f;
        return Math.max(-MAX_SETTLE_STEP, Math.min(MAX_SETTLE_STEP, value));
    }

    /* ---------------- resize ---------------- */

    private void applyResize() {
        // Vectors run from the press-time centre to the press point and to the current cursor.
        double startX = grabStartMouseX - grabCenterX;
        double startY = grabStartMouseY - grabCenterY;
        double nowX = mouseNowX - grabCenterX;
        double nowY = mouseNowY - grabCenterY;

        double k;
        switch (grab) {
            // Edge handles use the axis ratio; e.g. an N press 30px above centre (startY -30)
            // dragged to -45 gives k = 1.5. A press within 2px of the centre on that axis keeps k
            // at 1, avoiding division by near zero.
            case N, S -> k = Math.abs(startY) < 2 ? 1 : nowY / startY;
            case E, W -> k = Math.abs(startX) < 2 ? 1 : nowX / startX;
            default -> {
                // Project onto the click vector: moving away from center grows the hand.
                double denom = startX * startX + startY * startY;
                // For corners, denom < 4 means the press was within 2px of the centre, so k stays
                // 1.
                k = denom < 4 ? 1 : (nowX * startX + nowY * startY) / denom;
            }
        }
        // Dragging past the centre would give k of zero or less; the floor keeps the scale
        // positive instead of flipping it.
        k = Math.max(0.01, k);

        HandSettings s = settings();
        // Edge handles change one axis only, N/S on scaleY and E/W on scaleX; corners scale all
        // three by the same k.
        switch (grab) {
            case N, S -> s.scaleY = HandSettings.clampScale((float) (grabScaleY * k));
            case E, W -> s.scaleX = HandSettings.clampScale((float) (grabScaleX * k));
            default -> {
                s.scaleX = HandSettings.clampScale((float) (grabScaleX * k));
                s.scaleY = HandSettings.clampScale((float) (grabScaleY * k));
                s.scaleZ = HandSettings.clampScale((float) (grabScaleZ * k));
            }
        }
        syncSlider();
    }

    @Override
    public void method_25419() {
        // Edits were already written into the config objects; this persists them before super
        // runs.
        config.save();
        super.method_25419();
    }

    /**
     * Size slider in log space, so the middle of the track is scale 1 and the extremes
     * are 1/8x and 8x.
     */
    private final class SizeSlider extends class_357 {

        /**
         * The initial value 0.5 is replaced at once by syncFromConfig.
         */
        private SizeSlider(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473(), 0.5);
            syncFromConfig();
        }

        /**
         * Sets the value from the focused hand's averageScale and refreshes the label without
         * calling method_25344, so syncing never writes back to the settings.
         */
        void syncFromConfig() {
            field_22753 = scaleToValue(settings().averageScale());
            method_25346();
        }

        @Override
        protected void method_25346() {
            // The label shows the clamped scale to two decimals, e.g. value 0.5 shows "1.00".
            method_25355(class_2561.method_43469("handitem.size_value",
                    String.format("%.2f", valueToScale(field_22753))));
        }

        @Override
        protected void method_25344() {
            // Runs when the slider value changes and passes that value's scale to setUniformScale
            // on the focused hand.
            settings().setUniformScale(valueToScale(field_22753));
        }

        private float valueToScale(double v) {
            // scale = 8^(2v-1): v 0 gives 1/8, v 0.5 gives 1, v 0.75 gives ~2.83.
            return HandSettings.clampScale((float) Math.pow(SLIDER_SPAN, 2 * v - 1));
        }

        private double scaleToValue(float scale) {
            // Inverse of valueToScale: scale 2 gives (1/3 + 1) / 2 ≈ 0.667. The 1e-4 floor keeps
            // log defined, and the final clamp pins scales beyond 1/8..8 to the track ends.
            double v = (Math.log(Math.max(1e-4f, scale)) / Math.log(SLIDER_SPAN) + 1) * 0.5;
            return Math.max(0, Math.min(1, v));
        }
    }
}
