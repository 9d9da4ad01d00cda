// Stand-in for Minecraft's text: translatable, literal and empty texts.
package net.minecraft;

public interface class_2561 {
    /** The text as the player reads it. */
    String getString();

    static class_5250 method_43471(String key) {
        return new class_5250(key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }
}
