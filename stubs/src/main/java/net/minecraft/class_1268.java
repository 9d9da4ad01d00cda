// Stand-in for Minecraft's hand: field_5808 the main hand, field_5810 the off hand.
package net.minecraft;

public enum class_1268 {
    field_5808, field_5810
}
