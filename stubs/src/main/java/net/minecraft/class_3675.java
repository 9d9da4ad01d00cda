// Stand-in for Minecraft's input utilities: class_307 is the kind of input a key binding listens to.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
