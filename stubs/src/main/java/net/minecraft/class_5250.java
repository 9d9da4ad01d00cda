// Stand-in for Minecraft's mutable text: a literal, or a translation key with its arguments, and a formatting.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_5250 implements class_2561 {
    private final String text;
    /** A translatable text's arguments; null for a literal. */
    private final Object[] args;
    private class_124 formatting;

    class_5250(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Only the last is kept; Minecraft merges each.
        this.formatting = formatting;
        return this;
    }

    @Override
    public String getString() {
        return args == null ? text : String.format(FabricLoader.getInstance().translate(text), args);
    }

    @Override
    public String toString() {
        return "\"" + getString() + "\"" + (formatting == null ? "" : " " + formatting);
    }
}
