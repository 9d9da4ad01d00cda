// Stand-in for Minecraft's text renderer, which a screen hands to each text draw call.
package net.minecraft;

public class class_327 {
}
