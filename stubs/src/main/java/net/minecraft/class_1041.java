// Stand-in for Minecraft's window: 854 x 480 pixels at GUI scale 2.
package net.minecraft;

public class class_1041 {
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static final int GUI_SCALE = 2;

    public int method_4489() {
        return WIDTH;
    }

    public int method_4506() {
        return HEIGHT;
    }

    /** Width in GUI pixels. */
    public int method_4486() {
        return WIDTH / GUI_SCALE;
    }

    /** Height in GUI pixels. */
    public int method_4502() {
        return HEIGHT / GUI_SCALE;
    }
}
