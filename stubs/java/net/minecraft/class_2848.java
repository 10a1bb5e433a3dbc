// Stand-in for Minecraft's class_2848 (ClientCommandC2SPacket): a player command for the server; only the
// stop-sleeping command is served.
package net.minecraft;

public class class_2848 implements class_2596<class_2848> {
	public final class_2849 mode;

	public class_2848(class_1297 entity, class_2849 mode) {
		this.mode = mode;
	}

	public enum class_2849 {
		field_12986
	}
}
