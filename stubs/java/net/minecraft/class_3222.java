// Stand-in for Minecraft's class_3222 (ServerPlayerEntity): a player as the server sees it, with its connection.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	private final MinecraftServer server;
	public final class_3244 field_13987 = new class_3244(this);

	public class_3222(MinecraftServer server, class_1937 world, GameProfile profile) {
		super(profile);
		this.server = server;
		this.world = world;
	}

	public MinecraftServer method_5682() {
		return server;
	}
}
