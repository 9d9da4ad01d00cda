// Stand-in for Minecraft's client: one window and one right-handed player, driven by commands read a line at a
// time (key, tick, frame, click, drag, release, scroll, hold, leave, quit); see README.md.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.joml.Matrix4f;

public class class_310 {
    private static class_310 instance;

    public class_742 field_1724 = new class_742();
    public class_437 field_1755;

    private final class_1041 window = new class_1041();
    private final class_757 gameRenderer = new class_757();
    private double mouseX, mouseY;
    private int button;

    /** Creates the client, then has the loader load the mods for the game dir. */
    public static class_310 start(Path gameDir) throws IOException, ReflectiveOperationException {
        instance = new class_310();
        FabricLoader.getInstance().load(gameDir);
        return instance;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Sets the screen, building its widgets; null closes it. */
    public void method_1507(class_437 screen) {
        // Unlike the game's client, which first tells the old screen it is being removed and sets
        // up the new one with the window's size, this stub only calls init() on the new screen.
        field_1755 = screen;
        if (screen != null) screen.init();
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** Runs the commands until quit or the end of input. */
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            execute(line);
        }
    }

    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "key" -> {
                    int code = Integer.parseInt(words[1]);
                    int mods = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                    if (field_1755 != null) field_1755.method_25404(new class_11908(code, mods));
                    else class_304.press(code);
                }
                case "tick" -> ClientTickEvents.END_CLIENT_TICK.listeners().forEach(callback -> callback.onEndTick(this));
                case "frame" -> frame();
                case "click", "drag", "release", "scroll" -> mouse(words);
                case "hold" -> hold(words[1], words[2].equals("empty") ? null : words[2]);
                case "leave" -> field_1724 = null;
                case "" -> {
                }
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | IllegalStateException exception) {
            System.out.println("not understood: " + line);
        }
    }

    private void frame() {
        if (field_1724 != null) gameRenderer.method_3172(1f, false, new Matrix4f());
        if (field_1755 == null) return;
        class_332 context = new class_332();
        field_1755.method_25420(context, (int) mouseX, (int) mouseY, 1f);
        field_1755.method_25394(context, (int) mouseX, (int) mouseY, 1f);
        context.calls.forEach(System.out::println);
    }

    private void mouse(String[] words) {
        double x = Double.parseDouble(words[1]);
        double y = Double.parseDouble(words[2]);
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (field_1755 == null) return;
        switch (words[0]) {
            case "click" -> {
                button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                // Every click goes in as a single click here, whereas the game passes true for a
                // second click made in quick succession.
                field_1755.method_25402(new class_11909(x, y, button), false);
            }
            case "drag" -> field_1755.method_25403(new class_11909(x, y, button), dx, dy);
            case "release" -> field_1755.method_25406(new class_11909(x, y, button));
            // The horizontal scroll amount is always 0 here, whereas the game passes the wheel's
            // horizontal movement.
            default -> field_1755.method_25401(x, y, 0, Double.parseDouble(words[3]));
        }
    }

    private void hold(String hand, String item) {
        if (field_1724 == null) throw new IllegalStateException("no player");
        switch (hand) {
            case "main" -> field_1724.mainHand = new class_1799(item);
            case "off" -> field_1724.offHand = new class_1799(item);
            default -> throw new IllegalArgumentException(hand);
        }
    }
}
