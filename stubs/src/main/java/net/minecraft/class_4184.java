// Stand-in for Minecraft's camera, which the hand pass hands to the field-of-view query.
package net.minecraft;

public class class_4184 {
}
