// Stand-in for Minecraft's key input: the GLFW key code and the modifier bits (1 is shift).
package net.minecraft;

public record class_11908(int comp_4795, int comp_4797) {
}
