// Stand-in for Minecraft's class_1802 (Items): the item the mod draws.
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8449 = new class_1792("ender_eye", 0xFF2B8C6E);

	private class_1802() {
	}
}
