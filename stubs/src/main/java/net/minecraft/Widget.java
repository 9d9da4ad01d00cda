// The stand-in's own base of its buttons and sliders: a box with a message, drawn as a fill under its centred text.
package net.minecraft;

public abstract class Widget {
    private static final int BACKGROUND = 0xFF3C3C3C;
    private static final int TEXT = 0xFFFFFFFF;

    final int x, y, width, height;
    private class_2561 message;

    Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    void draw(class_332 context) {
        context.method_25294(x, y, x + width, y + height, BACKGROUND);
        context.method_27534(null, message, x + width / 2, y + (height - 8) / 2, TEXT);
    }

    void onClick(double mouseX) {
    }

    void onDrag(double mouseX) {
    }
}
