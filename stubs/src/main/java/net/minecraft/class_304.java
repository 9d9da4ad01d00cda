// Stand-in for Minecraft's key binding: counts the presses of its key, for method_1436 to take one at a time.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The key bindings registered with the game. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    /** Takes one press, if there is one left. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    static void press(int code) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) binding.presses++;
        }
    }

    /** Stand-in for a key binding's category. */
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
