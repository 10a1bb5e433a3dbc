// Stand-in for Minecraft's class_1297 (Entity): an id and the world it is in.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private final UUID uuid;
	public class_1937 world;

	protected class_1297(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_1937 method_37908() {
		return world;
	}
}
