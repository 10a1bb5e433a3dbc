// Stand-in for Minecraft's class_638 (ClientWorld): the local player's world and the players the client sees in it.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
	private final List<class_742> players;

	public class_638(class_5321<class_1937> key, List<class_742> players) {
		super(key);
		this.players = players;
	}

	public List<class_742> method_18456() {
		return players;
	}
}
