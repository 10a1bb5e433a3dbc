// Stand-in for Minecraft's class_634 (ClientPlayNetworkHandler): the local client's connection to the
// integrated server, which holds the server's player at its other end.
package net.minecraft;

public class class_634 {
	public final class_3222 player;

	public class_634(class_3222 player) {
		this.player = player;
	}

	/**
	 * The server handles the packet: the stop-sleeping command wakes the player.
	 */
	public void method_52787(class_2596<?> packet) {
		if (!(packet instanceof class_2848 command)) {
			throw new IllegalArgumentException("The stand-in server does not handle " + packet);
		}
		player.method_5682().execute(() -> {
			if (command.mode == class_2848.class_2849.field_12986) {
				player.sleeping = false;
			}
		});
	}
}
