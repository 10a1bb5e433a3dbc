// Stand-in for Minecraft's class_1041 (Window): a real GLFW window on GLFW's null platform, which needs no
// display, at GUI scale 2.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
	private static final int SCALE = 2;

	private final long handle;

	public class_1041() {
		GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start on its null platform");
		}
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		handle = GLFW.glfwCreateWindow(800, 480, "Minecraft", 0, 0);
		if (handle == 0) {
			throw new IllegalStateException("GLFW could not make a window");
		}
	}

	public long method_4490() {
		return handle;
	}

	public int method_4486() {
		int[] width = new int[1];
		GLFW.glfwGetWindowSize(handle, width, null);
		return width[0] / SCALE;
	}

	public int method_4502() {
		int[] height = new int[1];
		GLFW.glfwGetWindowSize(handle, null, height);
		return height[0] / SCALE;
	}
}
