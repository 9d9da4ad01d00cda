// Stand-in for Minecraft's text formatting: the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054("yellow"), field_1080("gray");

    private final String colour;

    class_124(String colour) {
        this.colour = colour;
    }

    @Override
    public String toString() {
        return colour;
    }
}
