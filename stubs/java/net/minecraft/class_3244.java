// Stand-in for Minecraft's class_3244 (ServerPlayNetworkHandler): a player's connection on the server. The
// payloads sent to a remote player are kept in received, for the host to show.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
	public final class_3222 field_14140;
	public final List<class_8710> received = new ArrayList<>();

	public class_3244(class_3222 player) {
		field_14140 = player;
	}
}
