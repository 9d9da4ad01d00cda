// Stand-in for Minecraft's draw context: records each fill, outline and text draw call for the frame to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    final List<String> calls = new ArrayList<>();

    public void method_25294(int x0, int y0, int x1, int y1, int color) {
        calls.add(String.format("fill %d,%d to %d,%d #%08X", x0, y0, x1, y1, color));
    }

    public void method_73198(int x, int y, int width, int height, int color) {
        calls.add(String.format("outline %d,%d size %dx%d #%08X", x, y, width, height, color));
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        // Keeps the centre; Minecraft draws from centre minus half the text width.
        calls.add(String.format("centred text %s at %d,%d #%08X", text, centerX, y, color));
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        calls.add(String.format("text %s at %d,%d #%08X", text, x, y, color));
    }
}
