// Stand-in for Minecraft's class_1792 (Item): a name and the colour its icon is drawn in.
package net.minecraft;

public class class_1792 {
	public final String name;
	public final int color;

	public class_1792(String name, int color) {
		this.name = name;
		this.color = color;
	}
}
