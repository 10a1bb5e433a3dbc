// Stand-in for Minecraft's MinecraftServer: the integrated server's player list and task queue.
package net.minecraft.server;

import net.minecraft.class_3324;

public class MinecraftServer {
	private final class_3324 playerManager = new class_3324();

	public class_3324 method_3760() {
		return playerManager;
	}

	/**
	 * The host runs server and client on one thread, so a task runs at once.
	 */
	public void execute(Runnable task) {
		task.run();
	}
}
