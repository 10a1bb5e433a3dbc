// Stand-in for Minecraft's class_3324 (PlayerManager): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
	public final List<class_3222> players = new ArrayList<>();

	public class_3222 method_14602(UUID id) {
		for (class_3222 player : players) {
			if (player.method_5667().equals(id)) {
				return player;
			}
		}
		return null;
	}
}
