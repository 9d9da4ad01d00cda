// Stand-in for Minecraft's arm: field_6183 the right arm, LEFT the left one.
package net.minecraft;

public enum class_1306 {
    LEFT, field_6183;

    /** The other arm. */
    public class_1306 method_5928() {
        return this == LEFT ? field_6183 : LEFT;
    }
}
