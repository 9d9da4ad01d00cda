// Stand-in for Minecraft's render command queue, which the hand pass hands to the item's draw.
package net.minecraft;

public interface class_11659 {
}
