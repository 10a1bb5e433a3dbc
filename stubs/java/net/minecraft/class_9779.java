// Stand-in for Minecraft's class_9779 (RenderTickCounter): handed to the HUD; the host's frames have no partial ticks.
package net.minecraft;

public class class_9779 {
}
