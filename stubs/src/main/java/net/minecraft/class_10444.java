// Stand-in for Minecraft's item render state: an item whose model is a flat box about half a unit across,
// a little above the hand's anchor. Its draw prints the item and where its pose puts it, at what scale.
package net.minecraft;

import java.util.function.Consumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class class_10444 {
    private final String label;

    public class_10444(String label) {
        this.label = label;
    }

    public void method_65604(class_4587 poseStack, class_11659 queue, int light, int overlay, int outlineColor) {
        Matrix4f pose = poseStack.method_23760().method_23761();
        Vector3f at = pose.getTranslation(new Vector3f());
        Vector3f scale = pose.getScale(new Vector3f());
        System.out.printf("%s at (%.3f, %.3f, %.3f) scale (%.2f, %.2f, %.2f)%n",
                label, at.x, at.y, at.z, scale.x, scale.y, scale.z);
    }

    /** Visits the eight corners of the model's box. */
    public void method_67991(Consumer<Vector3fc> visitor) {
        for (int corner = 0; corner < 8; corner++) {
            visitor.accept(new Vector3f((corner & 1) == 0 ? -0.25f : 0.25f,
                    (corner & 2) == 0 ? 0.05f : 0.55f,
                    (corner & 4) == 0 ? -0.03f : 0.03f));
        }
    }
}
