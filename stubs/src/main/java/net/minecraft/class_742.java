// Stand-in for Minecraft's client player: right-handed, holding a stack in each hand.
package net.minecraft;

public class class_742 {
    class_1799 mainHand = new class_1799("diamond_sword");
    class_1799 offHand = new class_1799(null);

    /** The main arm. */
    public class_1306 method_6068() {
        return class_1306.field_6183;
    }
}
