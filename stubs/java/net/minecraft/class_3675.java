// Stand-in for Minecraft's class_3675 (InputUtil): whether a key is held. GLFW's null platform takes no key
// input, so the host keeps the keys held down in PRESSED.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_3675 {
	public static final Set<Integer> PRESSED = new HashSet<>();

	private class_3675() {
	}

	public static boolean method_15987(long handle, int keyCode) {
		return PRESSED.contains(keyCode);
	}
}
