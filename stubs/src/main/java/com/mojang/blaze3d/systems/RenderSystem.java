// Stand-in for Blaze3D's RenderSystem: the model-view matrix, the identity in the hand pass.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public final class RenderSystem {
    private static final Matrix4fc MODEL_VIEW = new Matrix4f();

    private RenderSystem() {
    }

    public static Matrix4fc getModelViewMatrix() {
        return MODEL_VIEW;
    }
}
