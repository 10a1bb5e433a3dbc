// Stand-in for Minecraft's class_1657 (PlayerEntity): a player's profile and whether it sleeps.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1297 {
	private final GameProfile profile;
	public boolean sleeping;

	protected class_1657(GameProfile profile) {
		super(profile.getId());
		this.profile = profile;
	}

	public boolean method_6113() {
		return sleeping;
	}

	public GameProfile method_7334() {
		return profile;
	}
}
