package com.dorterix.handitem;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1041;
import net.minecraft.class_10444;
import net.minecraft.class_1268;
import net.minecraft.class_310;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Tracks the current frame's hand-item readback data.
 *
 * <p>For each hand, the first item rendered while that hand is active is projected onto the
 * screen: its screen-space bounds are recorded together with a Jacobian that maps a local
 * translation of the hand pose to a screen delta, so screen deltas can be converted back into
 * offsets (see {@link Frame#offsetForScreenDelta}).
 */
public final class HandRenderState {

    /**
     * Corners closer than this, or behind the camera, are not projected, because dividing by a
     * near-zero depth would blow up the bounds.
     */
    private static final float MIN_DEPTH = 0.05f;

    /** Per-frame bounding box and screen derivatives for a single hand. */
    public static final class Frame {
        /** True when the last capture produced finite, in-front-of-camera data. */
        public boolean valid;
        /** Screen-space AABB in GUI-scaled pixels. +Y is down, as on screen. */
        public float x0, y0, x1, y1;
        /**
         * Screen-delta per local translation of the hand pose, evaluated at the item's centre.
         */
        public float jxx, jxy, jyx, jyy;

        private boolean captured;

        public float centerX() {
            return (x0 + x1) * 0.5f;
        }

        public float centerY() {
            return (y0 + y1) * 0.5f;
        }

        /**
         * Solves J·δ = delta for the local translation δ. False when the map is degenerate.
         */
        public boolean offsetForScreenDelta(double screenDx, double screenDy, float[] out) {
            float det = jxx * jyy - jxy * jyx;
            // The threshold rejects near-singular maps, for example when both local axes project
            // onto the same screen line.
            if (!Float.isFinite(det) || Math.abs(det) < 1e-9f) return false;
            // This is the inverse of the 2x2 matrix [[jxx, jxy], [jyx, jyy]]. With jxx=100,
            // jyy=-100 and jxy=jyx=0, det is -10000 and screenDx=50 gives out[0]=0.5.
            out[0] = (float) ((jyy * screenDx - jxy * screenDy) / det);
            out[1] = (float) ((jxx * screenDy - jyx * screenDx) / det);
            return Float.isFinite(out[0]) && Float.isFinite(out[1]);
        }
    }

    /**
     * Indexed by hand.ordinal(), so only ordinals 0 and 1 are valid. Any other ordinal throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final Frame[] FRAMES = {new Frame(), new Frame()};

    /** Vertical field of view behind the hand-item projection, in degrees. */
    private static float handFov = 70f;

    private static class_1268 activeHand;

    /** Model-view matrix times the hand's pose at the start of the hand pass. */
    private static final Matrix4f cameraView = new Matrix4f();
    /** Whether {@link #cameraView} was set for the current hand pass. */
    private static boolean cameraViewValid;

    private HandRenderState() {
    }

    public static Frame frame(class_1268 hand) {
        return FRAMES[hand.ordinal()];
    }

    /** Sets the vertical field of view used for the hand projection; out-of-range values are ignored. */
    public static void setHandFov(float degrees) {
        // The range keeps tan(fov/2) finite and non-zero, so fy stays finite.
        if (Float.isFinite(degrees) && degrees > 1 && degrees < 179) handFov = degrees;
    }

    /** Resets the per-frame capture state. */
    public static void beginFrame() {
        // Only captured is cleared. valid and the bounds keep their previous values until that
        // hand is captured again.
        for (Frame frame : FRAMES) frame.captured = false;
        activeHand = null;
        cameraViewValid = false;
    }

    /**
     * Marks {@code hand} as the hand being rendered and records the model-view matrix combined
     * with the current pose of {@code poseStack}.
     */
    public static void beginHand(class_1268 hand, class_4587 poseStack) {
        activeHand = hand;
        cameraViewValid = true;
        // Recorded at the start of the hand pass, so pose changes pushed later for the item do not
        // alter the axes used for the Jacobian.
        cameraView.set(RenderSystem.getModelViewMatrix())
                .mul(poseStack.method_23760().method_23761());
    }

    /** Ends the current hand pass. */
    public static void endHand() {
        activeHand = null;
    }

    /**
     * Projects the vertices of {@code data} through the model-view matrix and the current pose
     * of {@code poseStack}, and stores the result in the active hand's frame.
     */
    public static void captureItem(class_10444 data, class_4587 poseStack) {
        class_1268 hand = activeHand;
        // Items rendered outside a beginHand/endHand pair are ignored.
        if (hand == null || !cameraViewValid) return;

        Frame capture = FRAMES[hand.ordinal()];
        // Only the first item rendered for each hand per frame is captured.
        if (capture.captured) return;
        // captured is set before any early return, so a failed projection is not retried this
        // frame. Because valid starts false, every return below leaves the frame invalid.
        capture.captured = true;
        capture.valid = false;

        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        int width = window.method_4489();
        int height = window.method_4506();
        // A zero-sized window would make the aspect ratio divide by zero.
        if (width <= 0 || height <= 0) return;

        // Pinhole projection: fy is the focal length of the vertical field of view, fx = fy / aspect.
        float fy = 1f / (float) Math.tan(Math.toRadians(handFov) * 0.5);
        // For a 1920x1080 window at 70 degrees, fy is about 1/tan(35°) = 1.428 and fx is about
        // 0.803.
        float fx = fy / ((float) width / height);
        float guiWidth = window.method_4486();
        float guiHeight = window.method_4502();

        // Item model space to camera space.
        Matrix4f matrix = new Matrix4f(RenderSystem.getModelViewMatrix())
                .mul(poseStack.method_23760().method_23761());

        // The bounds are seeded with opposite extremes so the first projected corner sets both min
        // and max.
        float[] screen = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] modelBounds = {
                Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        // These are single-element arrays because the lambda can only capture effectively final
        // locals.
        boolean[] inFront = {true};
        int[] cornerCount = {0};
        Vector3f scratch = new Vector3f();
        data.method_67991(corner -> {
            modelBounds[0] = Math.min(modelBounds[0], corner.x());
            modelBounds[1] = Math.min(modelBounds[1], corner.y());
            modelBounds[2] = Math.min(modelBounds[2], corner.z());
            modelBounds[3] = Math.max(modelBounds[3], corner.x());
            modelBounds[4] = Math.max(modelBounds[4], corner.y());
            modelBounds[5] = Math.max(modelBounds[5], corner.z());
            cornerCount[0]++;
            scratch.set(corner).mulPosition(matrix);
            float depth = -scratch.z;
            if (depth < MIN_DEPTH) {
                // The point is behind or too close to the camera and cannot be projected.
                inFront[0] = false;
                // One unprojectable corner invalidates the whole capture. Later corners still
                // count toward modelBounds and cornerCount.
                return;
            }
            // This maps camera space to a 0..1 screen fraction, and sy is negated because screen Y
            // grows downward. A point with x = 0 lands at sx = 0.5 at any depth.
            float sx = 0.5f + 0.5f * fx * scratch.x / depth;
            float sy = 0.5f - 0.5f * fy * scratch.y / depth;
            screen[0] = Math.min(screen[0], sx * guiWidth);
            screen[1] = Math.min(screen[1], sy * guiHeight);
            screen[2] = Math.max(screen[2], sx * guiWidth);
            screen[3] = Math.max(screen[3], sy * guiHeight);
        });

        // A model can issue no geometry in this frame: an empty box would make the picker fire
        // at the projection of the origin, far from the drawn item.
        if (!inFront[0] || cornerCount[0] == 0) return;

        // Linearise at the centre of the model's bounding box.
        Vector3f model = new Vector3f(
                0.5f * (modelBounds[0] + modelBounds[3]),
                0.5f * (modelBounds[1] + modelBounds[4]),
                0.5f * (modelBounds[2] + modelBounds[5]));
        // Only the box centre's depth is used, so the Jacobian is exact at the centre and
        // approximate elsewhere on the item.
        matrix.transformPosition(model);
        float camDepth = -model.z;
        if (camDepth < MIN_DEPTH) return;

        // Camera-space directions of the hand pose's local +X / +Y axes.
        Vector3f vLX = cameraView.transformDirection(new Vector3f(1f, 0f, 0f));
        // transformDirection ignores the translation part of cameraView, so only the axis
        // orientation is kept.
        Vector3f vLY = cameraView.transformDirection(new Vector3f(0f, 1f, 0f));

        capture.x0 = screen[0];
        capture.y0 = screen[1];
        capture.x1 = screen[2];
        capture.y1 = screen[3];
        // Each entry is d(screen)/d(camera x or y) scaled by the axis component. The change in
        // depth along the axis (its z part) is left out.
        capture.jxx = 0.5f * guiWidth * fx * vLX.x / camDepth;
        capture.jyx = -0.5f * guiHeight * fy * vLX.y / camDepth;
        capture.jxy = 0.5f * guiWidth * fx * vLY.x / camDepth;
        capture.jyy = -0.5f * guiHeight * fy * vLY.y / camDepth;
        // The frame is valid only if all four bounds and all four Jacobian entries are finite.
        capture.valid = Float.isFinite(capture.x0) && Float.isFinite(capture.y0)
                && Float.isFinite(capture.x1) && Float.isFinite(capture.y1)
                && Float.isFinite(capture.jxx) && Float.isFinite(capture.jxy)
                && Float.isFinite(capture.jyx) && Float.isFinite(capture.jyy);
    }
}
