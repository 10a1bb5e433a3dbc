// Stand-in for Fabric API's PayloadTypeRegistry: the codecs of the payloads that may cross the connection,
// one registry each way.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();

	private final Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> codecs = new HashMap<>();

	private PayloadTypeRegistry() {
	}

	public static PayloadTypeRegistry playC2S() {
		return C2S;
	}

	public static PayloadTypeRegistry playS2C() {
		return S2C;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
		if (codecs.putIfAbsent(id, codec) != null) {
			throw new IllegalArgumentException("Packet type " + id.id() + " is already registered");
		}
	}

	/**
	 * What arrives at the other end: the payload encoded with its codec into a fresh buffer and decoded
	 * from it. Bytes the decoder leaves unread fail the packet, as the game's decoder does.
	 */
	@SuppressWarnings("unchecked")
	public <T extends class_8710> T cross(T payload) {
		class_9139<class_9129, T> codec = (class_9139<class_9129, T>) codecs.get(payload.method_56479());
		if (codec == null) {
			throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered for this direction");
		}
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		T decoded = codec.decode(buf);
		if (buf.readableBytes() > 0) {
			throw new IllegalStateException("Payload " + payload.method_56479().id() + " left " + buf.readableBytes() + " bytes unread");
		}
		return decoded;
	}
}
