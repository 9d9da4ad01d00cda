// Stand-in for Minecraft's item stack: an item's name, or none for the empty stack.
package net.minecraft;

public class class_1799 {
    final String item;

    public class_1799(String item) {
        this.item = item;
    }

    public boolean method_7960() {
        return item == null;
    }
}
