// Stand-in for Minecraft's slider: holds field_22753 in 0..1; a click or drag sets it from the mouse's x
// across its width, then calls method_25344 and method_25346. Drawn with its handle at the value.
package net.minecraft;

public abstract class class_357 extends Widget {
    private static final int HANDLE = 0xFFC6C6C6;
    private static final int HANDLE_WIDTH = 8;

    protected double field_22753;

    protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    /** Sets the message from the value. */
    protected abstract void method_25346();

    /** Applies the value. */
    protected abstract void method_25344();

    @Override
    void onClick(double mouseX) {
        field_22753 = Math.clamp((mouseX - x) / width, 0.0, 1.0);
        method_25344();
        method_25346();
    }

    @Override
    void onDrag(double mouseX) {
        onClick(mouseX);
    }

    @Override
    void draw(class_332 context) {
        super.draw(context);
        int handleX = x + (int) Math.round(field_22753 * (width - HANDLE_WIDTH));
        context.method_25294(handleX, y, handleX + HANDLE_WIDTH, y + height, HANDLE);
    }
}
