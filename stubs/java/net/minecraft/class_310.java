// Stand-in for Minecraft's class_310 (MinecraftClient): the client's player, world, open screen, options,
// window and camera.
package net.minecraft;

import java.io.File;

public class class_310 {
	private static class_310 instance;

	public class_746 field_1724;
	public class_638 field_1687;
	public class_437 field_1755;
	public final class_315 field_1690 = new class_315();
	public final File field_1697;
	public final class_327 field_1772 = new class_327();
	private final class_1041 window = new class_1041();
	private class_1297 cameraEntity;

	public class_310(File runDirectory) {
		field_1697 = runDirectory;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1297 method_1560() {
		return cameraEntity;
	}

	public void method_1504(class_1297 entity) {
		cameraEntity = entity;
	}

	/**
	 * Shows the screen, laid out for the window's scaled size; null shows none.
	 */
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.method_25423(this, window.method_4486(), window.method_4502());
		}
	}

	public class_1041 method_22683() {
		return window;
	}

	/**
	 * The host runs on one thread, which stands for the client thread, so a task runs at once.
	 */
	public void execute(Runnable task) {
		task.run();
	}
}
