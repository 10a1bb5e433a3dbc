// Stand-in for Fabric API's ServerPlayNetworking: payloads to and from players of the integrated server.
// A payload for the local player reaches the local client's receivers; one for a remote player is kept on
// that player's connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static void send(class_3222 player, class_8710 payload) {
		class_8710 received = PayloadTypeRegistry.playS2C().cross(payload);
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null && client.field_1724.field_3944.player == player) {
			ClientPlayNetworking.receive(received);
		} else {
			player.field_13987.received.add(received);
		}
	}

	/**
	 * Hands a payload sent by the player's client to the receiver registered for its type.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(class_3222 player, class_8710 payload) {
		class_8710 received = PayloadTypeRegistry.playC2S().cross(payload);
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(received.method_56479());
		if (handler != null) {
			handler.receive(received, new Context(player));
		}
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_3222 player) {
		public MinecraftServer server() {
			return player.method_5682();
		}
	}
}
