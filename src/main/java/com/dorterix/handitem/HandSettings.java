package com.dorterix.handitem;

/**
 * User-controlled tweaks for one hand.
 *
 * <p>The two hands are tracked independently (see {@link HandItemConfig}), so the off-hand
 * settings have no influence on the main-hand item and vice versa.
 *
 * <p>All settings are applied relative to the anchor of each hand computed from the hand,
 * the arm and the live equip progress (see {@link HandItemTransform}).
 *
 * <p><b>Offset</b> components translate the item in the hand's pose space.
 *
 * <p><b>Scale</b> components are independent per-axis multipliers applied to the model
 * around the anchor point.
 */
public final class HandSettings {

    /** Lowest allowed scale on any axis. */
    public static final float MIN_SCALE = 0.05f;

    /** Highest allowed scale on any axis. */
    public static final float MAX_SCALE = 8.0f;

    /** Maximum absolute offset per axis. */
    public static final float MAX_OFFSET = 2.0f;

    public float offsetX = 0f;
    public float offsetY = 0f;

    public float scaleX = 1f;
    public float scaleY = 1f;
    public float scaleZ = 1f;

    /** @return {@code true} when these settings would not change the rendered hand at all. */
    public boolean isDefault() {
        // These are exact float comparisons. reset() and the clamp fallbacks produce exactly 0 and
        // 1, but a value like 1.0000001 still counts as non-default.
        return offsetX == 0f && offsetY == 0f
                && scaleX == 1f && scaleY == 1f && scaleZ == 1f;
    }

    public void reset() {
        offsetX = 0f;
        offsetY = 0f;
        scaleX = 1f;
        scaleY = 1f;
        scaleZ = 1f;
    }

    /** Mean of the horizontal and vertical scale. */
    public float averageScale() {
        // scaleZ does not contribute to this average.
        return (scaleX + scaleY) * 0.5f;
    }

    /** Sets every scale axis to the same clamped value. */
    public void setUniformScale(float value) {
        // Each axis is clamped separately, with the same result. For example, 10 gives 8 on every
        // axis and NaN gives 1.
        scaleX = clampScale(value);
        scaleY = clampScale(value);
        scaleZ = clampScale(value);
    }

    /** Clamps every field into its allowed range. Safe to call after loading a config. */
    public void sanitise() {
        offsetX = clampOffset(offsetX);
        offsetY = clampOffset(offsetY);
        scaleX = clampScale(scaleX);
        scaleY = clampScale(scaleY);
        scaleZ = clampScale(scaleZ);
    }

    public static float clampScale(float value) {
        // Non-finite values are caught before Math.clamp, which would pass NaN through. Infinities
        // also map to the neutral value rather than a bound.
        if (!Float.isFinite(value)) return 1f;
        return Math.clamp(value, MIN_SCALE, MAX_SCALE);
    }

    public static float clampOffset(float value) {
        // Non-finite offsets fall back to 0, the neutral offset, rather than being clamped to
        // ±MAX_OFFSET.
        if (!Float.isFinite(value)) return 0f;
        return Math.clamp(value, -MAX_OFFSET, MAX_OFFSET);
    }
}
